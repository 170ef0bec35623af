/*
 * Draws one mixed list through delegates: each delegate is registered with the model class it
 * draws, and its index in the list is the view type. getItemViewType picks the first delegate
 * whose class accepts the item. onCreateViewHolder then hands that delegate the parent's context
 * before it creates the row, and both bind overloads route back to the same delegate through the
 * holder's view type. setItems must not run while a diff is being dispatched, since it replaces
 * the list the callbacks read.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * The per-item comparison a caller supplies; ItemAdapter wraps it into a list-level
 * DiffUtil.Callback.
 */
typealias DiffCallback<T> = DiffUtil.ItemCallback<T>

/**
 * A list of [ListItem]s of mixed classes, each drawn by the delegate registered for its class.
 * Without a diff callback [setItems] only swaps the list and the caller notifies; with one the
 * changes are worked out and dispatched.
 */
class ItemAdapter : RecyclerView.Adapter<ViewHolderBase>() {

    // Position in this list is the view type, so registration order decides which delegate wins
    // when one item matches several classes, a subclass included.
    private val delegates = ArrayList<AdapterDelegate<ListItem, ViewHolderBase>>()
    private var items: List<ListItem> = emptyList()
    private var diffCallback: DiffCallback<ListItem>? = null

    // The cast holds only because getItemViewType sends each delegate items of its own model
    // class.
    @Suppress("UNCHECKED_CAST")
    fun register(delegate: AdapterDelegate<out ListItem, *>) {
        delegates.add(delegate as AdapterDelegate<ListItem, ViewHolderBase>)
    }

    @Suppress("UNCHECKED_CAST")
    fun setDiffCallback(callback: DiffCallback<out ListItem>) {
        diffCallback = callback as DiffCallback<ListItem>
    }

    // Stores a copy, so later changes to the caller's list do not reach the adapter.
    fun setItems(newItems: List<ListItem>) {
        val callback = diffCallback
        // Captured before the swap so the diff below can compare the old list with the new one.
        val oldItems = items
        items = newItems.toList()
        if (callback == null) return
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = items.size
            // A class check comes first, so the supplied callback only compares items of the same
            // class; DiffUtil asks areContentsTheSame only for pairs found the same here.
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                oldItems[oldPosition].javaClass == items[newPosition].javaClass &&
                    callback.areItemsTheSame(oldItems[oldPosition], items[newPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                callback.areContentsTheSame(oldItems[oldPosition], items[newPosition])
        }).dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    // For example, with delegates registered for A then B, a B item gets type 1; an item no
    // delegate accepts throws IllegalStateException.
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val index = delegates.indexOfFirst { it.modelClass.isInstance(item) }
        check(index >= 0) { "No delegate for ${item.javaClass.name}" }
        return index
    }

    // The context is set first because delegates such as LayoutBinder inflate from it in
    // createViewHolder.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBase {
        val delegate = delegates[viewType]
        delegate.context = parent.context
        return delegate.createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolderBase, position: Int) =
        delegates[holder.itemViewType].bindViewHolder(items[position], holder)

    // RecyclerView binds through this overload; an empty payload list means a full rebind.
    override fun onBindViewHolder(holder: ViewHolderBase, position: Int, payloads: MutableList<Any>) =
        delegates[holder.itemViewType].bindViewHolder(items[position], holder, payloads)
}
