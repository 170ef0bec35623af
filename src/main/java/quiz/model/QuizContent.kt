/*
 * Bundles all questions with the packs; as a plain class it compares by reference.
 */
package quiz.model

class QuizContent(val questions: List<Question>, val packs: List<QuestionsPack>)
