/*
 * List item pairing a label with a LambdaAction, keyed by id.
 */
package app.preferences

import app.ui.LambdaAction
import adapter.ListItem

data class ActionPreferenceModel(
    val id: Int,
    val text: String,
    val command: LambdaAction
) : ListItem
