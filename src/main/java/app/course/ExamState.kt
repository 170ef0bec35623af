/*
 * Models the exam screen as one of four states: idle, loading, pending questions with the answers
 * given so far, or a final score.
 */
package app.course

import quiz.model.PassedQuestion
import quiz.model.Question

sealed class ExamState {
    object Idle : ExamState()
    object LoadingState : ExamState()
    class QuestionsState(val questions: List<Question>, val passedQuestions: List<PassedQuestion>) : ExamState()
    class ResultState(val correctCount: Int, val total: Int, val percent: Int,
                      val failedQuestions: Set<Int>, val passedQuestions: List<PassedQuestion>) : ExamState()
}
