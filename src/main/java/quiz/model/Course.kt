/*
 * Immutable record for one course, with its content file, images, question count and version data.
 */
package quiz.model

data class Course(
    val id: CourseId,
    val name: String,
    val sectionName: String,
    val fileName: String,
    val images: List<String>,
    val questionsCount: Int,
    val version: Int,
    val generatedDate: Long
)
