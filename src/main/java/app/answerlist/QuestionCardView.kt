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
import app.billing.BillingProduct
import app.course.ColorRes
import app.course.ViewWrapper
import app.di.AppDependencies
import w8.n_2
import w8.o_2
import w8.p_2
import w8.q_2
import w8.s_2

/**
 * A card with a header row of question text and optional button, an image, and a list of answer
 * views.
 */
class QuestionCardView(context: Context) : ViewWrapper<CardView>(CardView(context)) {

    lateinit var textView: TextView
        private set
    var imageButton: ImageButton? = null
        private set
    lateinit var imageView: ImageView
        private set
    private lateinit var answersContainer: LinearLayout
    private val holders: MutableList<AnswerView> = mutableListOf()

    init {
        with(view) {
            val params = FrameLayout.LayoutParams(
                n_2.a(),
                n_2.b()
            ).apply {
                // Margins are 10 units top and bottom and 20 at the sides, each converted through
                // p_2.b with the context.
                topMargin = p_2.b(context, 10)
                bottomMargin = p_2.b(context, 10)
                leftMargin = p_2.b(context, 20)
                rightMargin = p_2.b(context, 20)
            }
            layoutParams = params

            cardElevation = p_2.b(context, 4).toFloat()
            radius = p_2.b(context, 5).toFloat()
        }

        // Every child view is created in its parent's context and then added to that parent with
        // internals.a.
        val internals = x8.a_2.a
        val content = w8.a_2.b.a().invoke(internals.c(internals.b(view), 0)).apply {
            o_2.f(this, p_2.b(context, 5))
            o_2.d(this, p_2.b(context, 10))
            o_2.e(this, p_2.b(context, 10))
            o_2.b(this, p_2.b(context, 10))

            layoutParams = LinearLayout.LayoutParams(
                n_2.a(),
                n_2.b()
            )

            val header = (w8.c_2.c.b().invoke(internals.c(internals.b(this), 0)) as s_2).apply {
                layoutParams = ViewGroup.LayoutParams(
                    n_2.a(),
                    n_2.b()
                )

                // The text takes weight 1 so it fills the row width left over beside the 40 by 40
                // button.
                val text = (w8.b_2.f.e().invoke(internals.c(internals.b(this), 0)) as TextView).apply {
                    textSize = 17f
                    q_2.e(this, Color.BLACK)

                    layoutParams = LinearLayout.LayoutParams(
                        n_2.b(),
                        n_2.b()
                    ).apply {
                        weight = 1f
                    }
                }
                internals.a(this, text)
                // Assigned here so the lateinit property is set before construction finishes.
                textView = text

                // The button exists only when the feature purchase is present, so callers must
                // treat imageButton as possibly null.
                if (AppDependencies.purchasesManager.isPurchased(BillingProduct.APP_FEATURES)) {
                    val button = (w8.b_2.f.b().invoke(internals.c(internals.b(this), 0)) as ImageButton).apply {
                        q_2.a(this, Color.TRANSPARENT)
                        layoutParams = LinearLayout.LayoutParams(
                            p_2.b(context, 40),
                            p_2.b(context, 40)
                        ).apply {
                            gravity = Gravity.TOP
                            leftMargin = p_2.b(context, 5)
                        }
                        setImageResource(ColorRes.info)
                    }
                    internals.a(this, button)
                    imageButton = button
                }
            }
            internals.a(this, header)

            val image = (w8.b_2.f.c().invoke(internals.c(internals.b(this), 0)) as ImageView).apply {
                layoutParams = ViewGroup.LayoutParams(
                    n_2.a(),
                    n_2.b()
                )

                // The image keeps its aspect ratio while filling the card width.
                adjustViewBounds = true
            }
            gravity = Gravity.CENTER
            internals.a(this, image)
            imageView = image

            val container = w8.a_2.b.a().invoke(internals.c(internals.b(this), 0)).apply {
                layoutParams = ViewGroup.LayoutParams(
                    n_2.a(),
                    n_2.b()
                )

                o_2.f(this, p_2.b(context, 10))
            }
            internals.a(this, container)
            answersContainer = container
        }
        internals.a(view, content)
    }

    /**
     * When the count matches, existing answer views are rebound in place instead of rebuilt.
     */
    fun bindAnswers(answers: List<Answer>) {
        if (holders.size == answers.size) {
            for ((holder, answer) in holders.zip(answers)) {
                holder.bind(answer)
            }
        } else {
            // On a count change all answer views are dropped and recreated, one per answer in
            // order.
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
