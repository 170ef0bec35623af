/*
 * List item wrapping one Course, keyed by an integer id.
 */
package app.preferences

import adapter.ListItem
import quiz.model.Course

data class CoursePreferenceModel(
    val id: Int,
    val course: Course
) : ListItem
