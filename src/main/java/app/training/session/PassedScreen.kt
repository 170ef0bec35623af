package app.training.session

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.course.ColorAttrs
import app.course.ColorRes
import w8.a_2
import w8.b_2
import w8.c_2
import w8.f_2
import w8.n_2
import w8.o_2
import w8.p_2
import w8.q_2
import w8.r_2
import w8.s_2

/**
 * Passing-score result screen that also asks whether to mark the block as passed; callers toggle
 * between the question and the result block through showResult, showQuestion and hideQuestion.
 */
class PassedScreen(private val percent: Int) : ResultActions()
{
    /**
     * resultPanel and questionPanel are only set here, so the toggle methods do nothing until this
     * has run.
     */
    override fun createView(ui: f_2<ExamResultFragment>): LinearLayout {
        val linearLayouts = a_2.b
        val internals = x8.a_2.a
        val layout: s_2 = linearLayouts.a().invoke(internals.c(internals.b(ui), 0))
        o_2.f(layout, p_2.b(layout.context, 15))
        o_2.b(layout, p_2.b(layout.context, 15))
        o_2.d(layout, p_2.b(layout.context, 30))
        o_2.e(layout, p_2.b(layout.context, 30))
        val params = ViewGroup.LayoutParams(n_2.a(), n_2.b())
        layout.gravity = Gravity.CENTER
        layout.layoutParams = params
        val views = b_2.f

        val congratsView = views.e().invoke(internals.c(internals.b(layout), 0)) as TextView
        o_2.f(congratsView, p_2.b(congratsView.context, 5))
        congratsView.layoutParams = ViewGroup.LayoutParams(n_2.b(), n_2.b())
        congratsView.textSize = 24.0f
        val textColor = ColorAttrs.textPrimary
        q_2.e(congratsView, ContextCompat.getColor(congratsView.context, textColor))
        congratsView.text = "Поздравляю!"
        internals.a(layout, congratsView)

        val resultView = views.e().invoke(internals.c(internals.b(layout), 0)) as TextView
        o_2.f(resultView, p_2.b(resultView.context, 5))
        resultView.layoutParams = ViewGroup.LayoutParams(n_2.b(), n_2.b())
        resultView.textSize = 24.0f
        q_2.e(resultView, ContextCompat.getColor(resultView.context, textColor))
        resultView.text = "Результат: $percent%"
        resultView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD), Typeface.BOLD)
        o_2.b(resultView, p_2.b(resultView.context, 7))
        internals.a(layout, resultView)

        val image = ColorRes.passedImage
        val imageView = views.c().invoke(internals.c(internals.b(layout), 0)) as ImageView
        imageView.layoutParams = ViewGroup.LayoutParams(p_2.b(imageView.context, 150),
            p_2.b(imageView.context, 150))
        o_2.b(imageView, p_2.b(imageView.context, 13))
        imageView.setImageResource(image)
        internals.a(layout, imageView)

        // Result block and question block share one frame; only one of them is shown at a time
        val viewGroups = c_2.c
        // Both panels share this frame and overlap; visibility, not position, decides which one
        // the user sees.
        val frame = viewGroups.a().invoke(internals.c(internals.b(layout), 0)) as r_2
        frame.layoutParams = ViewGroup.LayoutParams(n_2.b(), n_2.b())
        val result: LinearLayout = frame.a(buildLayout(frame.context), n_2.b(), n_2.b()) { it.gravity = Gravity.CENTER }
        frame.addView(result)
        // Kept so the visibility methods can reach this panel after creation.
        resultPanel = result

        val question: s_2 = linearLayouts.a().invoke(internals.c(internals.b(frame), 0))
        question.layoutParams = ViewGroup.LayoutParams(n_2.b(), n_2.b())

        val questionView = views.e().invoke(internals.c(internals.b(question), 0)) as TextView
        questionView.text = "Отметить блок пройденным?"
        questionView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL), Typeface.NORMAL)
        questionView.layoutParams = ViewGroup.LayoutParams(n_2.b(), n_2.b())
        q_2.e(questionView, ContextCompat.getColor(questionView.context, textColor))
        questionView.gravity = Gravity.CENTER
        questionView.textSize = 24.0f
        o_2.b(questionView, p_2.b(questionView.context, 20))
        internals.a(question, questionView)

        val buttons = viewGroups.b().invoke(internals.c(internals.b(question), 0)) as s_2
        o_2.f(buttons, p_2.b(buttons.context, 10))

        // Yes and No each take weight 1 with 4 dp inner margins, splitting the row evenly with an
        // 8 dp gap between them.
        val yesButton = views.a().invoke(internals.c(internals.b(buttons), 0)) as Button
        yesButton.layoutParams = LinearLayout.LayoutParams(
            n_2.b(), p_2.b(yesButton.context, 40)).apply {
                weight = 1f
                rightMargin = p_2.b(yesButton.context, 4)
            }
        o_2.a(yesButton, ContextCompat.getDrawable(yesButton.context, ColorRes.yesButtonBackground))
        q_2.e(yesButton, ContextCompat.getColor(yesButton.context, ColorAttrs.yesButtonText))
        // Clicks forward to whatever listener is set at click time; with none set, the click is
        // ignored.
        yesButton.setOnClickListener { v -> onYesClicked(v) }
        yesButton.text = "Да"
        internals.a(buttons, yesButton)

        val noButton = views.a().invoke(internals.c(internals.b(buttons), 0)) as Button
        noButton.layoutParams = LinearLayout.LayoutParams(n_2.b(), p_2.b(noButton.context, 40)).apply {
            weight = 1f
            leftMargin = p_2.b(noButton.context, 4)
        }
        o_2.a(noButton, ContextCompat.getDrawable(noButton.context, ColorRes.noButtonBackground))
        q_2.e(noButton, ContextCompat.getColor(noButton.context, ColorAttrs.noButtonText))
        noButton.setOnClickListener { v -> onNoClicked(v) }
        noButton.text = "Нет"
        internals.a(buttons, noButton)

        // The button row is added to question here and the result of question.a on the same row is
        // discarded, so any layout params it sets are not applied by this call.
        internals.a(question, buttons)
        question.a(buttons, n_2.b(), n_2.b()) { it.gravity = Gravity.CENTER }
        internals.a(frame, question)
        questionPanel = question
        internals.a(layout, frame)
        internals.a(ui, layout)
        return layout
    }

    /**
     * The clicked view is ignored; only the stored callback matters.
     */
    private fun onYesClicked(view: View) {
        onYesListener?.invoke()
    }

    private fun onNoClicked(view: View) {
        onNoListener?.invoke()
    }


    private var resultPanel: LinearLayout? = null
    private var questionPanel: LinearLayout? = null
    private var onYesListener: (() -> Unit)? = null
    private var onNoListener: (() -> Unit)? = null

    /**
     * Cross-fades from the question to the result over 300 ms. Both panels are made visible first,
     * with the result at alpha 0, so the fade-in is seen.
     */
    fun showResult() {
        resultPanel?.visibility = View.VISIBLE
        resultPanel?.alpha = 0.0f
        questionPanel?.alpha = 1.0f
        questionPanel?.visibility = View.VISIBLE

        resultPanel?.animate()
            ?.alpha(1f)
            ?.setDuration(300)
            ?.setListener(null)
            ?.start()

        questionPanel?.animate()
            ?.alpha(0f)
            ?.setDuration(300)
            ?.setListener(object : AnimatorListenerAdapter() {
                // The question is hidden only once the fade ends, so it still fades out visibly
                // rather than vanishing; INVISIBLE keeps its space in the frame.
                override fun onAnimationEnd(animation: Animator) {
                    questionPanel?.visibility = View.INVISIBLE
                }
            })
    }

    fun setOnYesListener(block: () -> Unit) {
        onYesListener = block
    }

    fun setOnNoListener(block: () -> Unit) {
        onNoListener = block
    }

    /**
     * Instant switch to the result with no animation; the alpha values are left unchanged.
     */
    fun hideQuestion() {
        resultPanel?.visibility = View.VISIBLE
        questionPanel?.visibility = View.INVISIBLE
    }

    /**
     * If showResult ran earlier, the question's alpha may still be 0, so showing it here can leave
     * it transparent.
     */
    fun showQuestion() {
        questionPanel?.visibility = View.VISIBLE
        resultPanel?.visibility = View.INVISIBLE
    }
}
