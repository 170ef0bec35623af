/*
 * Builds the fragment's screen as a full-size vertical RecyclerView that displays the given
 * ItemAdapter. The fragment changes its list only through that adapter, and the RecyclerView shows
 * whatever the adapter holds.
 */
package app.quiz

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemAdapter
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView

class PackListUi(
    val listAdapter: ItemAdapter) : AnkoComponent<CoursePackFragment> {
    override fun createView(ui: AnkoContext<CoursePackFragment>): RecyclerView =
        ui.recyclerView {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            overScrollMode = View.OVER_SCROLL_ALWAYS
            adapter = listAdapter
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
}
