/*
 * Builds the exam result card with Anko as a centered vertical column: a pass or fail headline, a
 * matching image, the score as a percentage, and last the layout returned by the inherited
 * buildLayout. The score and passed flag are fixed at construction, and passed chooses both the
 * headline text and the image resource.
 */
package app.training.session

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.course.ColorAttrs
import app.course.ColorRes
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.padding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

internal class ResultScreen(private val score: Int, private val passed: Boolean) : ResultActions() {

    override fun createView(ui: AnkoContext<ExamResultFragment>): LinearLayout = with(ui) {
        verticalLayout {
            // Sets all four sides to 15dp first, then widens left and right to 35dp; reversing the
            // order would reset them to 15dp.
            padding = dip(15)
            leftPadding = dip(35)
            rightPadding = dip(35)

            // Fixed 240dp width with wrap-content height, and the children are centered inside it.
            layoutParams = ViewGroup.LayoutParams(dip(240), wrapContent)
            gravity = Gravity.CENTER

            textView {
                topPadding = dip(5)
                layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
                textSize = 24f
                // This local shadows the TextView's own text property, so it is assigned through
                // this.text below.
                var text: String
                textColor = ContextCompat.getColor(context, ColorAttrs.resultText)
                if (passed)
                    text = "Ты готов!"
                else
                    text = "Попробуй еще"

                this.text = text
                bottomPadding = dip(7)
            }

            imageView {
                layoutParams = ViewGroup.LayoutParams(dip(150), dip(150))
                // applies to the enclosing layout, ImageView has no gravity
                gravity = Gravity.CENTER
                imageResource = if (passed) ColorRes.resultPassed else ColorRes.resultFailed
            }

            textView {
                topPadding = dip(13)
                // The score is shown as given with a percent sign and no range check, e.g. 85
                // gives "Результат: 85%".
                text = "Результат: ${score}%"
                layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
                textColor = ContextCompat.getColor(context, ColorAttrs.resultText)
                textSize = 24f
                bottomPadding = dip(20)
            }

            // The buildLayout result goes last, centered in the column under the score.
            addView(buildLayout(context).lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            })
        }
    }

}
