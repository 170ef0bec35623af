/*
 * Pairs a RangeMode with the drawable resource shown for it in a list.
 */
package app.range

import androidx.annotation.DrawableRes
import adapter.ListItem
import app.quiz.RangeMode

data class RangeModeViewModel(
    val mode: RangeMode,
    @DrawableRes val image: Int
) : ListItem
