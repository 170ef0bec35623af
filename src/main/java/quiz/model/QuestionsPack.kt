/*
 * A named group of questions identified by a PackId, with an extra subname.
 */
package quiz.model

data class QuestionsPack(
    val id: PackId,
    val name: String,
    val subname: String,
    val questions: List<Question>
)
