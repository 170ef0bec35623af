/*
 * Pairs a session with its saved questions state, used to reopen questions.
 */
package app.answerquestions

import app.course.ExamState
import app.training.session.Session

data class AnswerQuestionsState(val examType: Session, val examState: ExamState.QuestionsState)
