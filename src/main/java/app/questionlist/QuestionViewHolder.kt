/*
 * Holds one question row: a vertical LinearLayout with a text view above an image view. The child
 * views are created only by buildLayout, which stores them in nullable fields. The textView and
 * imageView getters force-unwrap those fields, so calling either one before buildLayout throws a
 * NullPointerException. The smallText flag given at construction picks the text size.
 */
package app.questionlist

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.course.ViewWrapper
import app.ui.AppFonts
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class QuestionViewHolder(private val smallText: Boolean, context: Context) : ViewWrapper<LinearLayout>(
    LinearLayout(context)
) {
    private var textViewField: TextView? = null
    private var imageViewField: ImageView? = null

    val textView: TextView
        get() {
            return textViewField!!
        }

    val imageView: ImageView
        get() {
            return imageViewField!!
        }

    /**
     * Anko's textView and imageView builders add each child to the layout in call order, so the
     * text sits above the image.
     */
    fun buildLayout(context: Context): Unit {
        view.apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                matchParent,
                wrapContent
            )
            // dip converts density-independent pixels to pixels, so the padding scales with screen
            // density.
            verticalPadding = context.dip(10)
            textViewField = textView {
                // The size is in sp: 16 for small text, 20 otherwise.
                textSize = if (smallText) 16f else 20f
                textColor = Color.BLACK
                horizontalPadding = context.dip(15)
                layoutParams = ViewGroup.LayoutParams(
                    matchParent,
                    wrapContent
                )
                gravity = Gravity.CENTER_VERTICAL
                typeface = AppFonts.regularTypeface()
            }
            imageViewField = imageView {
                layoutParams = ViewGroup.LayoutParams(
                    wrapContent,
                    wrapContent
                )
                // FIT_CENTER scales the image to fit inside the view while keeping its aspect
                // ratio.
                scaleType = ImageView.ScaleType.FIT_CENTER
                // centers the row's children
                gravity = Gravity.CENTER
            }
        }
    }
}
