/*
 * Loads every question of the course and passes the list through takeRandom, with 50 on a small
 * screen and 80 otherwise. The result is returned as a Single via asSingle.
 */
package app.exam.source

import app.course.AppSettings
import app.course.QuestionsStorageProvider
import app.training.session.Session
import app.ui.asSingle
import app.ui.takeRandom
import io.reactivex.Single
import quiz.model.Question

class SampleQuestionSource(private val exam: Session.BasicSession) : QuestionSource {

    override fun load(): Single<List<Question>> {
        return QuestionsStorageProvider
                .observeQuestions(exam.courseId)
                .map(this::limitQuestions)
                .asSingle()
    }

    private fun limitQuestions(list: List<Question>): List<Question> {
        // These are the same screen-based limits as ExamQuestionSource, so both kinds of exam ask
        // for equal numbers of questions.
        val maxQuestions = if (AppSettings.isSmallScreen) 50 else 80
        return list.takeRandom(maxQuestions)
    }

}
