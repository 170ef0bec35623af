package app.training.session

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.course.ColorAttrs
import app.course.ColorRes
import app.util.ContextColors

/**
 * Base for the result dialog contents; subclasses build their own screen and append the shared
 * button column from buildLayout. Actions are stored lambdas so the fragment can wire them after
 * construction.
 */
abstract class ResultActions : w8.e_2<ExamResultFragment> {

    private var closeAction: (() -> Unit)? = null
    private var reviewAction: (() -> Unit)? = null
    private var backAction: (() -> Unit)? = null

    /**
     * Kept only so hideReviewButton can reach the button; stays null until buildLayout has run.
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
     * INVISIBLE rather than GONE keeps the button's space, so the other two buttons do not shift
     * up. Before buildLayout has run this does nothing.
     */
    fun hideReviewButton() {
        reviewButton?.visibility = View.INVISIBLE
    }

    /**
     * Builds three fixed 230x45 dp buttons stacked vertically with 10 dp gaps. Click handlers read
     * the action fields at click time, so actions set after this call still take effect, and an
     * unset action makes the click a no-op.
     */
    fun buildLayout(context: Context): LinearLayout {
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        // view factories and view helpers of the layout library
        val views = w8.b_2.f
        val internals = x8.a_2.a

        reviewButton = views.a().invoke(internals.c(internals.b(layout), 0)).apply {
            w8.o_2.a(this, ContextColors.backgroundColor(context))
            w8.q_2.e(this, ContextColors.textColor(context))
            setOnClickListener { reviewAction?.invoke() }
            layoutParams = LinearLayout.LayoutParams(w8.p_2.b(context, 230), w8.p_2.b(context, 45)).apply {
                gravity = Gravity.CENTER
            }
            text = "Работа над ошибками"
        }.also { internals.a(layout, it) }

        views.a().invoke(internals.c(internals.b(layout), 0)).apply {
            w8.o_2.a(this, ContextColors.backgroundColor(context))
            w8.q_2.e(this, ContextColors.textColor(context))
            setOnClickListener { backAction?.invoke() }
            layoutParams = LinearLayout.LayoutParams(w8.p_2.b(context, 230), w8.p_2.b(context, 45)).apply {
                gravity = Gravity.CENTER
                topMargin = w8.p_2.b(context, 10)
            }
            text = "Вернуться к вопросам"
        }.also { internals.a(layout, it) }

        views.a().invoke(internals.c(internals.b(layout), 0)).apply {
            // Unlike the first two buttons, the close button takes its colours from course
            // resources instead of the context colours.
            w8.o_2.a(this, ContextCompat.getDrawable(context, ColorRes.buttonBackground))
            w8.q_2.e(this, ContextCompat.getColor(context, ColorAttrs.buttonText))
            setOnClickListener { closeAction?.invoke() }
            layoutParams = LinearLayout.LayoutParams(w8.p_2.b(context, 230), w8.p_2.b(context, 45)).apply {
                gravity = Gravity.CENTER
                topMargin = w8.p_2.b(context, 10)
            }
            text = "Закрыть"
        }.also { internals.a(layout, it) }

        return layout
    }
}
