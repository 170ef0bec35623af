/*
 * Builds the result screen shown for a failing score as a centred column: a heading, a fixed-size
 * badge with the score, a hint line, and then the bottom block that the ResultActions base
 * supplies through buildLayout. percent is only put into text, so createView does all the work and
 * no state is kept between calls.
 */
package app.training.session

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.course.ColorAttrs
import app.course.ColorRes
import app.ui.AppFonts
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class BadResultScreen(private val percent: Int) : ResultActions()
{
    override fun createView(ui: AnkoContext<ExamResultFragment>): LinearLayout = with(ui) {
        verticalLayout {
            val padding = dip(15)
            setPadding(padding, padding, padding, padding)
            // The root fills its parent's width and wraps its height, and gravity CENTER centres
            // every child within that width.
            val params = ViewGroup.LayoutParams(matchParent, wrapContent)
            gravity = Gravity.CENTER
            layoutParams = params

            // Each child is created against layout's context and only becomes visible after
            // its builder adds it to layout.
            val textColorRes = ColorAttrs.textPrimary
            textView {
                topPadding = dip(5)
                layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
                textSize = 28.0f
                // The colour is resolved through ContextCompat with the child's context; the hint
                // text below reuses the same id, so both texts match.
                textColor = ContextCompat.getColor(context, textColorRes)
                text = "Плохо"
                typeface = AppFonts.regularTypeface()
                bottomPadding = dip(7)
            }

            textView {
                // Fixed square given in dp and converted to pixels for the screen density: at
                // density 2.0, dip(150) gives 300 px per side.
                layoutParams = LinearLayout.LayoutParams(dip(150), dip(150))
                gravity = Gravity.CENTER
                backgroundDrawable = ContextCompat.getDrawable(context, ColorRes.badResultBackground)
                // The value is shown as given, with no clamping: a percent of 42 renders as 42
                // followed by a percent sign.
                text = "$percent%"
                textSize = 48.0f
                textColor = Color.WHITE
                typeface = AppFonts.regularTypeface()
            }

            textView {
                topPadding = dip(13)
                text = "Может стоит сперва потренироваться?"
                layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
                gravity = Gravity.CENTER
                textColor = ContextCompat.getColor(context, textColorRes)
                textSize = 24.0f
                bottomPadding = dip(20)
            }

            // Shared bottom block from ResultActions, centred horizontally
            // The bottom block comes from buildLayout and is added directly with addView, not
            // through a builder like the other children.
            addView(buildLayout(context).lparams(wrapContent, wrapContent) { gravity = Gravity.CENTER })
        }
    }
}
