/*
 * Loads every question of the session's course, keeps only those whose ids are in the session's
 * failed list, and returns them in shuffled order as a Single through asSingle.
 */
package app.exam.source

import app.course.QuestionsStorageProvider
import app.training.session.Session
import app.ui.asSingle
import app.ui.shuffled
import io.reactivex.Single
import quiz.model.Question

class CorrectionQuestionSource(private val correctionWork: Session.FailedQuestionsSession) : QuestionSource {

    override fun load(): Single<List<Question>> {
        return QuestionsStorageProvider
                .observeQuestions(correctionWork.courseId)
                .map(this::filterByExamIds)
                .asSingle()
    }

    private fun filterByExamIds(list: List<Question>): List<Question> {
        val filteredQuestions =
                list.filter { correctionWork.failedQuestions.contains(it.id) }
        return filteredQuestions.shuffled()
    }

}
