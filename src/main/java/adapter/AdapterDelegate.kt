package adapter

import android.content.Context
import android.view.ViewGroup

/**
 * Creates and binds the rows of one model class; [context] is set by the adapter before the
 * first row is created.
 */
abstract class AdapterDelegate<M : ListItem, VH : ViewHolderBase>(val modelClass: Class<M>) {

    lateinit var context: Context

    abstract fun createViewHolder(parent: ViewGroup): VH

    abstract fun bindViewHolder(model: M, viewHolder: VH)

    /**
     * The payload overload ignores payloads by default and does a full bind; override it to apply
     * partial updates.
     */
    open fun bindViewHolder(model: M, viewHolder: VH, payloads: List<Any>) = bindViewHolder(model, viewHolder)
}
