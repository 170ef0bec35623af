/*
 * Outcomes the dialog reports to its listener after it is dismissed.
 */
package app.training.session

sealed class ExamResultState {
    class ReviewQuestions(val questions: Set<Int>) : ExamResultState()
    object Closed : ExamResultState()
    object ReturnToQuestions : ExamResultState()
}
