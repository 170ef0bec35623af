package app.progress

import adapter.AdapterDelegate
import adapter.ListItem
import adapter.ViewHolderBase
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.getThemeSelectableBackground
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.wrapContent

/**
 * The row that offers to delete the progress of the shown pack.
 */
class ResetItem : ListItem

/**
 * Draws a [ResetItem] as a tappable line of text; a tap runs [onClick].
 */
class ResetItemDelegate(private val onClick: () -> Unit) :
    AdapterDelegate<ResetItem, ViewHolderBase>(ResetItem::class.java) {

    /**
     * Text, padding and size are fixed when the holder is created; binding only sets the click
     * listener.
     */
    override fun createViewHolder(parent: ViewGroup) = ViewHolderBase(TextView(context).apply {
        layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent)
        // 15dp on all sides, converted to pixels for the screen density.
        padding = dip(15)
        textSize = 16f
        text = "Удалить прогресс блока"
        backgroundDrawable = context.getThemeSelectableBackground()
    })

    override fun bindViewHolder(model: ResetItem, viewHolder: ViewHolderBase) {
        // Set on each bind; setOnClickListener replaces whatever listener a recycled holder had.
        viewHolder.itemView.setOnClickListener { onClick() }
    }
}
