/*
 * List entry for a downloaded course, with its section name and click action.
 */
package app.courses.list

import adapter.ListItem
import app.ui.LambdaAction

data class DownloadedCourseListItem(
    val name: String,
    val sectionName: String,
    val onClick: LambdaAction,
) : ListItem
