/*
 * Holds a block's root layout, passed to ViewHolderBase, and its two bound text views.
 */
package ui.bounds

import adapter.ViewHolderBase
import android.widget.LinearLayout
import android.widget.TextView

class BoundsViewHolder(
    val linearLayout: LinearLayout,
    val upperBoundsText: TextView,
    val lowerBoundsText: TextView
) : ViewHolderBase(linearLayout)
