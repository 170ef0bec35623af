package app.courses.list

import adapter.ListItem

/**
 * The header row above a section's courses.
 */
data class CourseTitleItem(val title: String) : ListItem
