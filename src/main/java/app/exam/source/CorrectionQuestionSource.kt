package app.exam.source

import a7.n_2
import app.course.QuestionsStorageProvider
import app.training.session.Session
import quiz.model.Question
import util.pickAll
import util.toSingle

/**
 * Supplies only the questions listed in the session's failed set, so a correction run repeats
 * exactly what was answered wrong.
 */
class CorrectionQuestionSource(private val correctionWork: Session.FailedQuestionsSession) : QuestionSource {

    override fun load(): n_2<List<Question>> {
        return QuestionsStorageProvider
                .observeQuestions(correctionWork.courseId)
                .D(this::filterByExamIds)
                .toSingle()
    }

    private fun filterByExamIds(list: List<Question>): List<Question> {
        val filteredQuestions =
                list.filter { correctionWork.failedQuestions.contains(it.id) }
        return filteredQuestions.pickAll()
    }

}
