/*
 * Binds RangeModeViewModel items into RangeModeViewHolder cards and reports taps through a
 * settable callback. createViewHolder builds each card's layout before bindViewHolder fills its
 * image, title and subtitle. Each bind sets a new click listener, so a tap reports the mode of the
 * item currently bound.
 */
package app.range

import android.view.View
import android.view.ViewGroup
import adapter.AdapterDelegate
import app.quiz.RangeMode
import org.jetbrains.anko.imageResource

class RangeModeAdapter : AdapterDelegate<RangeModeViewModel, RangeModeViewHolder>(
    RangeModeViewModel::class.java
) {

    /**
     * Stays null until a caller assigns it; until then, taps have no effect.
     */
    var onModeSelected: ((RangeMode) -> Unit)? = null

    override fun bindViewHolder(viewModel: RangeModeViewModel, viewHolder: RangeModeViewHolder) {
        viewHolder.imageView.imageResource = viewModel.image
        viewHolder.titleView.setText(viewModel.mode.title)
        viewHolder.subtitleView.setText(viewModel.mode.subtitle)
        viewHolder.view.setOnClickListener { view ->
            onItemClick(viewModel, view)
        }
    }

    override fun createViewHolder(group: ViewGroup) =
        RangeModeViewHolder(context).apply {
            buildLayout()
        }

    private fun onItemClick(viewModel: RangeModeViewModel, view: View) {
        onModeSelected?.invoke(viewModel.mode)
    }
}
