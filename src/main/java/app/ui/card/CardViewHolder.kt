/*
 * Builds a clickable card in code with Anko: a 110dp image beside a column holding a bold 22sp
 * title and a regular 14sp subtitle, all black. The holder keeps references to these three views
 * so the adapter can fill them on each bind. buildLayout must run once before any getter, because
 * the getters assert that the references are set.
 */
package app.ui.card

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.course.ThemeAttributes
import app.course.ViewWrapper
import app.ui.AppFonts
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CardViewHolder(
    context: Context,
) : ViewWrapper<CardView>(CardView(context)) {

    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var imageView: ImageView? = null

    fun buildLayout() {
        with(view) {
            isClickable = true

            layoutParams = FrameLayout.LayoutParams(
                matchParent,
                wrapContent,
            ).apply {
                // dip converts density-independent pixels to pixels, so the 12dp margin is 24px on
                // a density-2 screen.
                margin = context.dip(12)
            }

            // Puts the theme's item background in the card's foreground, so it draws over the
            // content. The one-attribute array is read at index 0 and then recycled.
            val styledAttributes = context.obtainStyledAttributes(listOf(ThemeAttributes.itemBackground).toIntArray())
            foreground = styledAttributes.getDrawable(0)
            styledAttributes.recycle()

            // Anko's builders add each view to the enclosing parent, so this row becomes the
            // card's only child, with the image and the text column side by side in it.
            linearLayout {
                layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
                val padding = context.dip(15)
                setPadding(padding, padding, padding, padding)

                val image = imageView {
                    layoutParams = LinearLayout.LayoutParams(
                        context.dip(110),
                        context.dip(110),
                    )
                }
                imageView = image

                verticalLayout {
                    horizontalPadding = context.dip(10)

                    layoutParams = LinearLayout.LayoutParams(
                        wrapContent,
                        wrapContent,
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    val title = textView {
                        textSize = 22F
                        typeface = AppFonts.boldTypeface()
                        textColor = Color.BLACK
                        layoutParams = ViewGroup.LayoutParams(
                            matchParent,
                            wrapContent,
                        )
                    }
                    titleView = title

                    val subtitle = textView {
                        textSize = 14F
                        typeface = AppFonts.regularTypeface()
                        textColor = Color.BLACK
                        layoutParams = ViewGroup.LayoutParams(
                            matchParent,
                            wrapContent,
                        )
                    }
                    subtitleView = subtitle
                }
            }
        }
    }

    /**
     * Throws NullPointerException if buildLayout has not run yet.
     */
    fun getSubtitleView() = subtitleView!!

    fun getImageView() = imageView!!

    fun getTitleView() = titleView!!
}
