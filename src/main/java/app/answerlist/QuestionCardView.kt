/*
 * Builds a card for one question: a text line with an optional info button beside it, an image,
 * and a column of answer rows inside a CardView. The layout is built once in init with Anko
 * builders, and the text, button and image views are exposed read-only so the adapter delegate can
 * fill them. Answer rows are different: this class keeps them in holders and rebuilds them only
 * when the number of answers changes. The button exists only if the paid feature was purchased
 * when the card was built.
 */
package app.answerlist

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.answers.Answer
import app.answers.AnswerView
import app.answers.AnswerViews
import app.course.ColorRes
import app.course.ViewWrapper
import app.di.AppDependencies
import features.PaidFeature
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class QuestionCardView(context: Context) : ViewWrapper<CardView>(CardView(context)) {

    lateinit var textView: TextView
        private set
    /**
     * Stays null unless APP_FEATURES was purchased when this card was constructed; a later
     * purchase does not add the button to cards that already exist, so callers must use safe
     * calls.
     */
    var imageButton: ImageButton? = null
        private set
    lateinit var imageView: ImageView
        private set
    private lateinit var answersContainer: LinearLayout
    /**
     * One AnswerView per answer row, in row order; bindAnswers keeps this list and
     * answersContainer changing together.
     */
    private val holders: MutableList<AnswerView> = mutableListOf()

    init {
        with(view) {
            val params = FrameLayout.LayoutParams(
                matchParent,
                wrapContent
            ).apply {
                // Margins are 10 dip top and bottom and 20 at the sides.
                topMargin = context.dip(10)
                bottomMargin = context.dip(10)
                leftMargin = context.dip(20)
                rightMargin = context.dip(20)
            }
            layoutParams = params

            // Elevation and corner radius take float pixels, so the dip values are converted
            // first.
            cardElevation = context.dip(4).toFloat()
            radius = context.dip(5).toFloat()
        }

        // Every child view is created in its parent's context and added to that parent by the
        // builder.
        view.verticalLayout {
            topPadding = dip(5)
            leftPadding = dip(10)
            rightPadding = dip(10)
            bottomPadding = dip(10)

            layoutParams = LinearLayout.LayoutParams(
                matchParent,
                wrapContent
            )

            linearLayout {
                layoutParams = ViewGroup.LayoutParams(
                    matchParent,
                    wrapContent
                )

                val text = textView {
                    textSize = 17f
                    textColor = Color.BLACK

                    layoutParams = LinearLayout.LayoutParams(
                        wrapContent,
                        wrapContent
                    ).apply {
                        // With wrap-content width and weight 1, the text takes all width left
                        // after the 40-dip button, so long questions wrap instead of pushing the
                        // button off the card.
                        weight = 1f
                    }
                }
                textView = text

                // Checked only here, at construction.
                if (AppDependencies.purchasesManager.isPurchased(PaidFeature.APP_FEATURES)) {
                    val button = imageButton {
                        backgroundColor = Color.TRANSPARENT
                        layoutParams = LinearLayout.LayoutParams(
                            dip(40),
                            dip(40)
                        ).apply {
                            gravity = Gravity.TOP
                            leftMargin = dip(5)
                        }
                        setImageResource(ColorRes.info)
                    }
                    imageButton = button
                }
            }

            val image = imageView {
                layoutParams = ViewGroup.LayoutParams(
                    matchParent,
                    wrapContent
                )

                // With match-parent width and wrap-content height, this lets the image height
                // follow the bitmap's aspect ratio instead of leaving empty space.
                adjustViewBounds = true
            }
            // Gravity applies to all children of this vertical layout, including those already
            // added above.
            gravity = Gravity.CENTER
            imageView = image

            val container = verticalLayout {
                layoutParams = ViewGroup.LayoutParams(
                    matchParent,
                    wrapContent
                )

                topPadding = dip(10)
            }
            answersContainer = container
        }
    }

    /**
     * Rebinds in place when the counts match; otherwise rebuilds. With 4 holders and 4 answers,
     * each holder gets bind with its matching answer. With 4 holders and 3 answers, the container
     * is emptied and 3 new rows are created. An empty list against no holders does nothing.
     */
    fun bindAnswers(answers: List<Answer>) {
        if (holders.size == answers.size) {
            for ((holder, answer) in holders.zip(answers)) {
                holder.bind(answer)
            }
        } else {
            // Old rows leave the container and the list before new ones are made, so stale views
            // from a longer or shorter previous question never remain.
            answersContainer.removeAllViews()
            holders.clear()
            holders.addAll(
                answers.map { answer ->
                    AnswerViews.createAnswerView(answersContainer).apply { bind(answer) }
                }
            )
        }
    }
}
