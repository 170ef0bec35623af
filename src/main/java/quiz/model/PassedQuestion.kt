/*
 * Stores a question with the picked answer id; an id that matches none of the question's answers
 * counts as wrong.
 */
package quiz.model

import java.io.Serializable

data class PassedQuestion(
    val question: Question,
    val answerId: Int
) : Serializable {
    fun isAnswerCorrect() = question.answers.firstOrNull { it.id == answerId }?.isCorrect ?: false
}
