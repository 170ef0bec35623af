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

/**
 * Summary screen: heading, a coloured percent badge, a "correct of total" line, then the shared
 * action buttons.
 */
class ResultSummaryView(
    private val correctCount: Int,
    private val totalCount: Int,
    private val percent: Int,
    private val passed: Boolean
) : ResultActions() {

    override fun a(ui: w8.f_2<ExamResultFragment>): LinearLayout {
        // view factories and view helpers of the layout library
        val internals = x8.a_2.a
        val views = w8.b_2.f

        val layout = w8.a_2.b.a().invoke(internals.c(internals.b(ui), 0))
        layout.gravity = Gravity.CENTER
        // Full width and wrap content, with 15 dp padding on every side.
        layout.layoutParams = ViewGroup.LayoutParams(w8.n_2.a(), w8.n_2.b())

        val padding = w8.p_2.b(layout.context, 15)
        layout.setPadding(padding, padding, padding, padding)

        views.e().invoke(internals.c(internals.b(layout), 0)).apply {
            w8.o_2.f(this, w8.p_2.b(context, 5))
            layoutParams = ViewGroup.LayoutParams(w8.n_2.b(), w8.n_2.b())
            textSize = 24f
            w8.q_2.e(this, ContextCompat.getColor(context, ColorAttrs.headingText))
            text = if (passed) "Экзамен сдан!" else "Экзамен не сдан!"
            w8.o_2.b(this, w8.p_2.b(context, 7))
        }.also { internals.a(layout, it) }

        views.e().invoke(internals.c(internals.b(layout), 0)).apply {
            layoutParams = LinearLayout.LayoutParams(w8.p_2.b(context, 150), w8.p_2.b(context, 150))
            gravity = Gravity.CENTER
            w8.o_2.a(this, ContextCompat.getDrawable(context, if (passed) ColorRes.passed else ColorRes.failed))
            // Shows the percent as passed in, for example 85 gives "85%"; it is not recomputed
            // from the two counts.
            text = "$percent%"
            textSize = 48f
            w8.q_2.e(this, Color.WHITE)
            setTypeface(Typeface.create("sans-serif", Typeface.BOLD), Typeface.BOLD)
        }.also { internals.a(layout, it) }

        views.e().invoke(internals.c(internals.b(layout), 0)).apply {
            w8.o_2.f(this, w8.p_2.b(context, 13))
            layoutParams = ViewGroup.LayoutParams(w8.n_2.b(), w8.n_2.b())
            w8.q_2.e(this, ContextCompat.getColor(context, ColorAttrs.headingText))
            // Only the numbers are bold; with 17 correct out of 20 this reads "Отвечено 17 из 20".
            text = SpannableStringBuilder("Отвечено ").apply {
                w8.l_2.a(this, correctCount.toString(), StyleSpan(Typeface.BOLD))
                append(" из ")
                w8.l_2.a(this, totalCount.toString(), StyleSpan(Typeface.BOLD))
            }
            textSize = 24f
            w8.o_2.b(this, w8.p_2.b(context, 20))
        }.also { internals.a(layout, it) }

        // The shared buttons from buildLayout are appended last, so they sit below the summary and
        // stay centred.
        layout.addView(layout.a(buildLayout(layout.context), w8.n_2.b(), w8.n_2.b()) {
            it.gravity = Gravity.CENTER
        })

        internals.a(ui, layout)
        return layout
    }
}
