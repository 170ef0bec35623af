package app.training.session

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.course.ColorAttrs
import app.course.ColorRes
import m2.AppFonts
import w8.a_2
import w8.b_2
import w8.f_2
import w8.n_2
import w8.o_2
import w8.p_2
import w8.q_2
import w8.s_2

/**
 * Low-score result screen: a title, the percentage in a 150 by 150 dp badge, a hint line, then the
 * shared ResultActions block.
 */
class BadResultScreen(private val percent: Int) : ResultActions()
{
    /**
     * Builds the whole tree and attaches it to ui before returning; calling it twice adds a second
     * layout.
     */
    override fun createView(ui: f_2<ExamResultFragment>): LinearLayout {
        val internals = x8.a_2.a
        val layout: s_2 = a_2.b.a().invoke(internals.c(internals.b(ui), 0))
        val padding = p_2.b(layout.context, 15)
        layout.setPadding(padding, padding, padding, padding)
        val params = ViewGroup.LayoutParams(n_2.a(), n_2.b())
        layout.gravity = Gravity.CENTER
        layout.layoutParams = params
        val views = b_2.f

        // Each child is created against layout's context and only becomes visible after
        // internals.a adds it to layout.
        val titleView = views.e().invoke(internals.c(internals.b(layout), 0)) as TextView
        o_2.f(titleView, p_2.b(titleView.context, 5))
        titleView.layoutParams = ViewGroup.LayoutParams(n_2.b(), n_2.b())
        titleView.textSize = 28.0f
        val textColor = ColorAttrs.textPrimary
        q_2.e(titleView, ContextCompat.getColor(titleView.context, textColor))
        titleView.text = "Плохо"
        titleView.typeface = AppFonts.currentRegular
        o_2.b(titleView, p_2.b(titleView.context, 7))
        internals.a(layout, titleView)

        val percentView = views.e().invoke(internals.c(internals.b(layout), 0)) as TextView
        // Fixed 150 dp square so the background drawable renders at one size whatever the
        // percentage text.
        percentView.layoutParams = LinearLayout.LayoutParams(p_2.b(percentView.context, 150),
            p_2.b(percentView.context, 150))
        percentView.gravity = Gravity.CENTER
        o_2.a(percentView, ContextCompat.getDrawable(percentView.context, ColorRes.badResultBackground))
        // The percent is shown as given; no clamping to 0..100 happens here.
        percentView.text = "$percent%"
        percentView.textSize = 48.0f
        q_2.e(percentView, Color.WHITE)
        percentView.typeface = AppFonts.currentRegular
        internals.a(layout, percentView)

        val hintView = views.e().invoke(internals.c(internals.b(layout), 0)) as TextView
        o_2.f(hintView, p_2.b(hintView.context, 13))
        hintView.text = "Может стоит сперва потренироваться?"
        hintView.layoutParams = ViewGroup.LayoutParams(n_2.b(), n_2.b())
        hintView.gravity = Gravity.CENTER
        q_2.e(hintView, ContextCompat.getColor(hintView.context, textColor))
        hintView.textSize = 24.0f
        o_2.b(hintView, p_2.b(hintView.context, 20))
        internals.a(layout, hintView)

        // Shared bottom block from ResultActions, centred horizontally
        val context = layout.context
        // The bottom block comes from buildLayout and is added directly, not through internals.a
        // like the other children.
        layout.addView(layout.a(buildLayout(context), n_2.b(), n_2.b()) { it.gravity = Gravity.CENTER })
        internals.a(ui, layout)
        return layout
    }
}
