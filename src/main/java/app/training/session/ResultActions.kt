/*
 * Base class for the result dialog views. It supplies the shared block of three buttons (review,
 * back to questions, close) that subclasses add to their own layout. The fragment stores its
 * callbacks through the setters, and the buttons look them up only at click time. So the setters
 * may run before or after buildLayout, and a press with no callback set does nothing.
 */
package app.training.session

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.course.ColorAttrs
import app.course.ColorRes
import app.ui.getThemeSelectableBackground
import app.ui.textColor
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

abstract class ResultActions : AnkoComponent<ExamResultFragment> {

    private var closeAction: (() -> Unit)? = null
    private var reviewAction: (() -> Unit)? = null
    private var backAction: (() -> Unit)? = null

    /**
     * Stays null until buildLayout runs, so hideReviewButton has no effect before the view is
     * built.
     */
    private var reviewButton: Button? = null

    fun setCloseAction(block: () -> Unit) {
        closeAction = block
    }

    fun setReviewAction(block: () -> Unit) {
        reviewAction = block
    }

    fun setBackAction(block: () -> Unit) {
        backAction = block
    }

    /**
     * INVISIBLE keeps the button's space, so the other two buttons do not shift up.
     */
    fun hideReviewButton() {
        reviewButton?.visibility = View.INVISIBLE
    }

    /**
     * Each call makes a new layout and replaces the stored review button. All three buttons are
     * 230 by 45 dp and centred, with 10 dp between them.
     */
    fun buildLayout(context: Context): LinearLayout {
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        reviewButton = layout.button {
            backgroundDrawable = context.getThemeSelectableBackground()
            textColor = context.textColor
            setOnClickListener { reviewAction?.invoke() }
            layoutParams = LinearLayout.LayoutParams(context.dip(230), context.dip(45)).apply {
                gravity = Gravity.CENTER
            }
            text = "Работа над ошибками"
        }

        layout.button {
            backgroundDrawable = context.getThemeSelectableBackground()
            textColor = context.textColor
            setOnClickListener { backAction?.invoke() }
            layoutParams = LinearLayout.LayoutParams(context.dip(230), context.dip(45)).apply {
                gravity = Gravity.CENTER
                topMargin = context.dip(10)
            }
            text = "Вернуться к вопросам"
        }

        // The close button takes its background and text colour from resources, unlike the
        // theme-styled buttons above.
        layout.button {
            backgroundDrawable = ContextCompat.getDrawable(context, ColorRes.buttonBackground)
            textColor = ContextCompat.getColor(context, ColorAttrs.buttonText)
            setOnClickListener { closeAction?.invoke() }
            layoutParams = LinearLayout.LayoutParams(context.dip(230), context.dip(45)).apply {
                gravity = Gravity.CENTER
                topMargin = context.dip(10)
            }
            text = "Закрыть"
        }

        return layout
    }
}
