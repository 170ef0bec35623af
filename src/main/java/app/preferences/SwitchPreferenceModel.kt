/*
 * List item carrying a label and a boolean switch state.
 */
package app.preferences

import adapter.ListItem

data class SwitchPreferenceModel(
    val id: Int,
    val text: String,
    val switchParam: Boolean
) : ListItem
