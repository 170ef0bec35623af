/*
 * Shows BoundsViewModel items as 80dp square blocks built in code. createViewHolder stacks two
 * bound text views around a dash separator. bindViewHolder fills them, picks a valid or invalid
 * background and sets the click handler. Clicks go through onItemClicked to the optional
 * clickListener, so a click does nothing while the listener is null.
 */
package ui.bounds

import adapter.AdapterDelegate
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.course.ColorRes
import app.ui.AppFonts
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class BoundsAdapter : AdapterDelegate<BoundsViewModel, BoundsViewHolder>(BoundsViewModel::class.java) {
    /**
     * Invoked with the model of the clicked block.
     */
    var clickListener: ((BoundsViewModel) -> Unit)? = null

    private fun onItemClicked(viewModel: BoundsViewModel, view: View) {
        clickListener?.invoke(viewModel)
    }

    override fun bindViewHolder(viewModel: BoundsViewModel, viewHolder: BoundsViewHolder) {
        viewHolder.lowerBoundsText.text = viewModel.lowerBounds.toString()
        viewHolder.upperBoundsText.text = viewModel.upperBounds.toString()

        // isValid chooses between two drawable resources, which are loaded through the adapter's
        // context.
        val background = if (viewModel.isValid) ColorRes.boundsValid else ColorRes.boundsInvalid
        viewHolder.linearLayout.backgroundDrawable = ContextCompat.getDrawable(context, background)

        // Set again on every bind, so a recycled holder reports the model it now shows, not an
        // earlier one.
        viewHolder.linearLayout.setOnClickListener { onItemClicked(viewModel, it) }
    }

    override fun createViewHolder(parent: ViewGroup): BoundsViewHolder {
        // Built outside the layout so the same views can be added to it and also handed to the
        // holder.
        val upper = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(matchParent, dip(18))

            gravity = Gravity.CENTER

            textColor = Color.BLACK

            typeface = AppFonts.regularTypeface()

            textSize = 16f
        }

        val lower = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(matchParent, dip(18))

            gravity = Gravity.CENTER

            textColor = Color.BLACK

            typeface = AppFonts.regularTypeface()

            textSize = 16f
        }

        val layout = LinearLayout(context).apply {
            // Rows of 18, 18.5 and 18 dp total 54.5 dp, so the centered column leaves 25.5 dp free
            // inside the 80 dp height.
            val params = ViewGroup.LayoutParams(dip(80), dip(80))

            gravity = Gravity.CENTER

            layoutParams = params

            orientation = LinearLayout.VERTICAL

            // Top value, dash separator, bottom value
            addView(upper)

            // Anko's textView adds the dash to the layout right away, between the two addView
            // calls; the order of calls is the top-to-bottom order.
            textView {
                layoutParams = LinearLayout.LayoutParams(matchParent, dip(18.5f))

                gravity = Gravity.CENTER

                textColor = Color.BLACK

                text = "—"

                textSize = 16f
            }

            addView(lower)
        }

        // The top view holds the lower bound and the bottom view the upper one, so a block reads
        // "1 — 100" from top to bottom.
        return BoundsViewHolder(layout, lower, upper)
    }
}
