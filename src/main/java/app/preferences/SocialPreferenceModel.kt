package app.preferences

import app.action.LambdaAction
import app.list.ListItem

/**
 * List row with separate click actions for the two social links.
 */
data class SocialPreferenceModel(
    val id: Int,
    val onInstaClick: LambdaAction,
    val onVkClick: LambdaAction
) : ListItem
