package app.preferences

import app.action.LambdaAction
import app.list.ListItem

/**
 * List row that shows text and runs its command when the row is chosen.
 */
data class ActionPreferenceModel(
    val id: Int,
    val text: String,
    val command: LambdaAction
) : ListItem
