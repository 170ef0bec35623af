package app.exam.source

import a7.n_2
import app.course.AppSettings
import app.course.QuestionsStorageProvider
import app.training.session.Session
import quiz.model.Question
import util.pick
import util.toSingle

/**
 * Draws from the whole course without any pack or flag filtering.
 */
class SampleQuestionSource(private val exam: Session.BasicSession) : QuestionSource {

    override fun load(): n_2<List<Question>> {
        return QuestionsStorageProvider
                .observeQuestions(exam.courseId)
                .D(this::limitQuestions)
                .toSingle()
    }

    /**
     * Same cap as the full exam: 50 questions on small screens, 80 otherwise.
     */
    private fun limitQuestions(list: List<Question>): List<Question> {
        val maxQuestions = if (AppSettings.isSmallScreen) 50 else 80
        return list.pick(maxQuestions)
    }

}
