/*
 * Turns a layout resource and a Binder into a delegate: each row is inflated from the layout and
 * wrapped in a ViewFinder kept by the Holder. Both bind paths end in the single Binder call.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * A delegate whose rows come from a layout resource and are filled in by a [Binder].
 */
class LayoutBinder<M : ListItem>(
    @LayoutRes private val layout: Int,
    modelClass: Class<M>,
    private val binder: Binder<in M>,
) : AdapterDelegate<M, LayoutBinder.Holder>(modelClass) {

    fun interface Binder<M> {
        fun bind(model: M, finder: ViewFinder, payloads: List<Any>)
    }

    class Holder(val finder: ViewFinder) : ViewHolderBase(finder.root)

    /**
     * Inflates with the parent for layout params but without attaching, since RecyclerView adds
     * the row itself.
     */
    override fun createViewHolder(parent: ViewGroup) =
        Holder(ViewFinder(LayoutInflater.from(context).inflate(layout, parent, false)))

    /**
     * An empty payload list tells the Binder to fill the whole row.
     */
    override fun bindViewHolder(model: M, viewHolder: Holder) = binder.bind(model, viewHolder.finder, emptyList())

    override fun bindViewHolder(model: M, viewHolder: Holder, payloads: List<Any>) =
        binder.bind(model, viewHolder.finder, payloads)
}
