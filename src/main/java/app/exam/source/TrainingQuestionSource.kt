/*
 * Loads the one pack named by the session and returns its questions as a Single.
 */
package app.exam.source

import app.di.AppDependencies
import app.training.session.Session
import io.reactivex.Single
import quiz.model.Question
import quiz.model.QuestionsPack

class TrainingQuestionSource(private val training: Session.PackSession) : QuestionSource {

    override fun load(): Single<List<Question>> {
        return AppDependencies
                .questionsStorage
                .loadPack(training.courseId, training.packId)
                .map(this::toTrainingQuestions)
    }

    private fun toTrainingQuestions(pack: QuestionsPack): List<Question> {
        // Unlike the short exam source, no sampling or shuffling happens, so the questions keep
        // the pack's stored order.
        return pack.questions
    }

}
