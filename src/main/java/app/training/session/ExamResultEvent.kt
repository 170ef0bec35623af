/*
 * Lists the actions the exam result dialog handles; only ReviewFailed and OpenPack carry data:
 * failed question numbers or a pack.
 */
package app.training.session

import quiz.model.CourseId
import quiz.model.PackId

sealed class ExamResultEvent {

    class ReviewFailed(val failedQuestions: Set<Int>) : ExamResultEvent()
    class OpenPack(val courseId: CourseId, val packId: PackId) : ExamResultEvent()
    class Retry : ExamResultEvent()
    class Dismiss : ExamResultEvent()
    object BackToQuestions : ExamResultEvent()
}
