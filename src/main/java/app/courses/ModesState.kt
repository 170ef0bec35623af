/*
 * The three states the modes screen renders: loading, the loaded course with its list items, or an
 * error with a retry action.
 */
package app.courses

import app.ui.LambdaAction
import adapter.ListItem
import quiz.model.Course

sealed class ModesState {

    object Loading : ModesState()
    class Content(val course: Course, val items: List<ListItem>) : ModesState()
    class Error(val retryCommand: LambdaAction) : ModesState()

}
