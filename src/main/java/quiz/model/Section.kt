/*
 * Groups a list of courses under one section name.
 */
package quiz.model

data class Section(
        val name: String,
        val courses: List<Course>
)
