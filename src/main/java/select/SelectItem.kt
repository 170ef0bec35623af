/*
 * A list row for a selectable entry, with its click action.
 */
package select

import app.ui.LambdaAction
import adapter.ListItem

class SelectItem(
        val index: Int,
        val state: SelectState,
        val  selected: Boolean,
        val selectCommand: LambdaAction
) : ListItem {
}
