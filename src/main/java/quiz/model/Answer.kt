/*
 * One answer option, Serializable because the Serializable Question holds a list of them.
 */
package quiz.model

import java.io.Serializable

data class Answer(
    val id: Int,
    val text: String,
    val isCorrect: Boolean
) : Serializable
