/*
 * Builds the question list layout with Anko: a frame holding a vertical RecyclerView that fills it
 * and a centered progress bar added after it, so the bar draws on top. createView stores both
 * views in public fields that the fragment reads right after building, so they stay null until
 * createView has run.
 */
package app.questions

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemAdapter
import app.ui.backgroundColor
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.wrapContent

class QuestionListUi(val adapter: ItemAdapter) : AnkoComponent<QuestionListFragment> {
    var recyclerView: RecyclerView? = null
    var progressBar: ProgressBar? = null

    override fun createView(ui: AnkoContext<QuestionListFragment>): FrameLayout {

        val frameLayout = ui.frameLayout {

            val recycler = recyclerView {
                // The same adapter instance the fragment fills, so setItems there updates this
                // list.
                adapter = this@QuestionListUi.adapter
                layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                setBackgroundColor(context.backgroundColor)
            }
            recyclerView = recycler

            val bar = progressBar {
                layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                    gravity = Gravity.CENTER
                }
                // Starts hidden; the fragment's loading handler shows and hides it.
                visibility = ProgressBar.INVISIBLE
            }
            progressBar = bar
        }

        return frameLayout
    }
}
