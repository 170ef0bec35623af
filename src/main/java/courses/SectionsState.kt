/*
 * States the view model posts to the sections screen: a loading marker, or a list of rows with
 * display values and a click action.
 */
package courses

import app.ui.LambdaAction
import adapter.ListItem

sealed class SectionsState {

    object Loading : SectionsState()

    class Loaded(
            val sections : List<SectionItem>
    ) : SectionsState()

    class SectionItem(
            val name: String,
            val subname: String,
            val completedCount: Int,
            val totalCount: Int,
            val selected: Boolean,
            val command: LambdaAction
    ) : ListItem
}
