/*
 * List entry carrying a course name, its ItemPosition and a click action.
 */
package app.courses.list

import adapter.ListItem
import app.ui.LambdaAction

data class CoursesListItem(
    val name: String,
    val position: ItemPosition,
    val onClick: LambdaAction,
) : ListItem
