/*
 * List item holding two actions, one per social link.
 */
package app.preferences

import app.ui.LambdaAction
import adapter.ListItem

data class SocialPreferenceModel(
    val id: Int,
    val onInstaClick: LambdaAction,
    val onVkClick: LambdaAction
) : ListItem
