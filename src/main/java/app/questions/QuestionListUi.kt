package app.questions

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ItemAdapter
import colors.backgroundColor

/**
 * Builds a full-size vertical list with a centred progress bar above it.
 */
class QuestionListUi(val adapter: ItemAdapter) : w8.e_2<QuestionListFragment> {
    var recyclerView: RecyclerView? = null
    var progressBar: ProgressBar? = null

    override fun b(ui: w8.f_2<out QuestionListFragment>): FrameLayout {

        val frameLayoutFactory = w8.c_2.c.a()
        val internals = x8.a_2.a
        val frameLayout = frameLayoutFactory.invoke(internals.c(internals.b(ui), 0))

        val recycler = y8.a_2.b.a().invoke(internals.c(internals.b(frameLayout), 0))
        recycler.adapter = this@QuestionListUi.adapter
        recycler.layoutParams = ViewGroup.LayoutParams(w8.n_2.a(), w8.n_2.a())
        recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.VERTICAL, false)
        w8.q_2.a(recycler, backgroundColor(recycler.context))
        internals.a(frameLayout, recycler)
        // Exposed so the fragment can switch visibility while loading.
        recyclerView = recycler

        val bar = w8.b_2.f.d().invoke(internals.c(internals.b(frameLayout), 0))
        bar.layoutParams = FrameLayout.LayoutParams(w8.n_2.b(), w8.n_2.b()).apply {
            gravity = Gravity.CENTER
        }
        // Hidden at first; the fragment shows it once loading is reported.
        bar.visibility = ProgressBar.INVISIBLE
        internals.a(frameLayout, bar)
        progressBar = bar

        internals.a(ui, frameLayout)
        return frameLayout
    }
}
