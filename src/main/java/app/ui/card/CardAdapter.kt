/*
 * Renders each CardModel as a card with its mode's icon and title and the model's description, and
 * reports card clicks as the mode.
 */
package app.ui.card

import android.view.ViewGroup
import adapter.AdapterDelegate
import app.courses.CardMode

class CardAdapter : AdapterDelegate<CardModel, CardViewHolder>(CardModel::class.java) {

    private var clickListener: ((CardMode) -> Unit)? = null

    fun setClickListener(clickListener: ((CardMode) -> Unit)?) {
        this.clickListener = clickListener
    }

    override fun createViewHolder(parent: ViewGroup): CardViewHolder {
        return CardViewHolder(context).apply {
            buildLayout()
        }
    }

    override fun bindViewHolder(
        model: CardModel,
        viewHolder: CardViewHolder,
    ) {
        viewHolder.getImageView().setImageResource(model.mode.icon)
        viewHolder.getTitleView().text = model.mode.title
        viewHolder.getSubtitleView().text = model.description
        // The listener is read at click time, so a later setClickListener also applies to cards
        // already bound. With none set, clicks do nothing.
        viewHolder.view.setOnClickListener {
            clickListener?.invoke(model.mode)
        }
    }
}
