/*
 * Builds the summary result view: a pass or fail heading, a 150 dp square showing the percentage,
 * and a line with the correct and total counts. Below these it adds the shared button block from
 * ResultActions. All values are fixed in the constructor, and each createView call builds the
 * whole tree again. The fragment uses this view for basic, other and review sessions.
 */
package app.training.session

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.course.ColorAttrs
import app.course.ColorRes
import app.ui.appendSpanned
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

class ResultSummaryView(
    private val correctCount: Int,
    private val totalCount: Int,
    private val percent: Int,
    private val passed: Boolean
) : ResultActions() {

    /**
     * Every view is created inside the Anko vertical layout, so it is added as a child in the
     * order written.
     */
    override fun createView(ui: AnkoContext<ExamResultFragment>): LinearLayout = with(ui) {
        verticalLayout {
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)

            val padding = dip(15)
            setPadding(padding, padding, padding, padding)

            textView {
                topPadding = dip(5)
                layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
                textSize = 24f
                textColor = ContextCompat.getColor(context, ColorAttrs.headingText)
                // The heading text and the square's colour follow only the passed flag, not the
                // percentage.
                text = if (passed) "Экзамен сдан!" else "Экзамен не сдан!"
                bottomPadding = dip(7)
            }

            textView {
                layoutParams = LinearLayout.LayoutParams(dip(150), dip(150))
                gravity = Gravity.CENTER
                backgroundDrawable = ContextCompat.getDrawable(context, if (passed) ColorRes.passed else ColorRes.failed)
                // The percent is shown as given, with no clamping; 85 becomes "85%".
                text = "$percent%"
                textSize = 48f
                textColor = Color.WHITE
                setTypeface(Typeface.create("sans-serif", Typeface.BOLD), Typeface.BOLD)
            }

            textView {
                topPadding = dip(13)
                layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
                textColor = ContextCompat.getColor(context, ColorAttrs.headingText)
                // Only the two numbers are bold. For 17 correct of 20, the line shows 17 and 20 in
                // bold, with plain text around them.
                text = SpannableStringBuilder("Отвечено ").apply {
                    appendSpanned(correctCount.toString(), StyleSpan(Typeface.BOLD))
                    append(" из ")
                    appendSpanned(totalCount.toString(), StyleSpan(Typeface.BOLD))
                }
                textSize = 24f
                bottomPadding = dip(20)
            }

            // buildLayout also records the review button, so the fragment can hide it after this
            // view is created.
            addView(buildLayout(context).lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            })
        }
    }
}
