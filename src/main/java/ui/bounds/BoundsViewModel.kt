package ui.bounds

import adapter.ListItem

/**
 * One block of questions as a cell: its first and last question numbers, and whether the block is
 * completed.
 */
data class BoundsViewModel(
    val lowerBounds: Int,
    val upperBounds: Int,
    val isValid: Boolean
) : ListItem
