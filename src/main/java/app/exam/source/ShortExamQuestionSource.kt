/*
 * Loads the one pack named by the session and returns a random selection, the size of the
 * session's count, of its questions. No asSingle step is needed because loadPack already yields a
 * Single here.
 */
package app.exam.source

import app.di.AppDependencies
import app.training.session.Session
import app.ui.takeRandom
import io.reactivex.Single
import quiz.model.Question
import quiz.model.QuestionsPack

class ShortExamQuestionSource(private val shortExam: Session.PackTestSession) : QuestionSource {

    override fun load(): Single<List<Question>> {
        return AppDependencies
                .questionsStorage
                .loadPack(shortExam.courseId, shortExam.packId)
                .map(this::toShortExamQuestions)
    }

    private fun toShortExamQuestions(pack: QuestionsPack): List<Question> {
        return pack.questions.takeRandom(shortExam.count)
    }

}
