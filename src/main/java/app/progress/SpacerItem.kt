package app.progress

import adapter.AdapterDelegate
import adapter.ListItem
import adapter.ViewHolderBase
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent

/**
 * An empty row that only adds space between rows.
 */
class SpacerItem : ListItem

/**
 * Draws a [SpacerItem] as an empty 12dp high view.
 */
class SpacerItemDelegate : AdapterDelegate<SpacerItem, ViewHolderBase>(SpacerItem::class.java) {

    override fun createViewHolder(parent: ViewGroup) = ViewHolderBase(View(context).apply {
        // dip turns 12 into pixels for the screen density, so the gap has the same physical height
        // everywhere.
        layoutParams = RecyclerView.LayoutParams(matchParent, dip(12))
    })

    /**
     * Nothing to bind; the row carries no data.
     */
    override fun bindViewHolder(model: SpacerItem, viewHolder: ViewHolderBase) {}
}
