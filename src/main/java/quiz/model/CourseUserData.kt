/*
 * User progress for one course; as sets, repeated range or favorite values collapse into one
 * entry.
 */
package quiz.model

data class CourseUserData(
        val courseId: CourseId,
        val completedRanges: Set<Int>,
        val successExams: Int,
        val favorites: Set<Int>
)
