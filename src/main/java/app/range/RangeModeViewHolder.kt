/*
 * Builds the card view for one range mode in code: a clickable CardView with a ripple foreground,
 * holding a vertical column with a square image on top and a padded row below it with a title and
 * a subtitle text view. buildLayout must run before any of the three public view properties are
 * read, because it is the only place that assigns their backing fields.
 */
package app.range

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.course.ThemeAttributes
import app.course.ViewWrapper
import app.ui.AppFonts
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class RangeModeViewHolder(context: Context) : ViewWrapper<CardView>(CardView(context)) {

    /**
     * Null until buildLayout assigns it from the Anko builder block.
     */
    private var _imageView: ImageView? = null
    private var _titleView: TextView? = null
    private var _subtitleView: TextView? = null

    /**
     * The non-null assertion throws a NullPointerException if this is read before buildLayout has
     * run.
     */
    val imageView: ImageView
        get() = _imageView!!

    val titleView: TextView
        get() = _titleView!!

    val subtitleView: TextView
        get() = _subtitleView!!

    fun buildLayout() {
        with(view) {
            isClickable = true
            // dip converts density-independent pixels to screen pixels, so the 12dp margin on
            // every side is 24px on a screen with density 2.0.
            layoutParams = FrameLayout.LayoutParams(
                matchParent,
                wrapContent
            ).apply {
                margin = context.dip(12)
            }

            // Theme's selectable background as ripple foreground
            val ta = context.obtainStyledAttributes(
                listOf(ThemeAttributes.selectableItemBackground).toIntArray()
            )
            // Index 0 is the only attribute requested, so this reads the theme's selectable
            // background drawable.
            foreground = ta.getDrawable(0)
            // The TypedArray must not be used after recycling, so the drawable is read first.
            ta.recycle()

            verticalLayout {
                layoutParams = ViewGroup.LayoutParams(
                    matchParent,
                    matchParent
                )
                // Applies the same 15dp inset on all four sides.
                val padding = context.dip(15)
                setPadding(padding, padding, padding, padding)
                // The image is fixed at 110dp square, whatever the size of the drawable.
                _imageView = imageView {
                    layoutParams = LinearLayout.LayoutParams(
                        context.dip(110),
                        context.dip(110)
                    )
                }
                // Its 10dp top and bottom padding separates the text from the image and from the
                // card edge.
                linearLayout {
                    topPadding = context.dip(10)
                    bottomPadding = context.dip(10)
                    layoutParams = LinearLayout.LayoutParams(
                        wrapContent,
                        wrapContent
                    )
                    // The title is larger and bold, in black.
                    _titleView = textView {
                        textSize = 22f
                        typeface = AppFonts.boldTypeface()
                        textColor = Color.BLACK
                        layoutParams = ViewGroup.LayoutParams(
                            matchParent,
                            wrapContent
                        )
                    }
                    // The subtitle is smaller, in the regular typeface.
                    _subtitleView = textView {
                        textSize = 14f
                        typeface = AppFonts.regularTypeface()
                        textColor = Color.BLACK
                        layoutParams = ViewGroup.LayoutParams(
                            matchParent,
                            wrapContent
                        )
                    }
                }
            }
        }

    }

}
