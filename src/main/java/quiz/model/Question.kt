/*
 * A question with its answers and image reference, plus a text search over all of it.
 */
package quiz.model

import java.io.Serializable

data class Question(
    val id: Int,
    val number: Int,
    val text: String,
    val answers: List<Answer>,
    val imageRef: String
) : Serializable {

    /**
     * Case-insensitive match on the question or any answer text, or on the number's digits; e.g.
     * "12" matches question 112.
     */
    fun matchesQuery(text: String): Boolean {
        return this.text.contains(text, ignoreCase = true)
                || number.toString().contains(text)
                || answers.any { it.text.contains(text, ignoreCase = true) }
    }

}
