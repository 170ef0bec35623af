package app.exam.source

import a7.n_2
import app.di.AppDependencies
import app.training.session.Session
import quiz.model.Question
import quiz.model.QuestionsPack

class TrainingQuestionSource(private val training: Session.PackSession) : QuestionSource {

    override fun load(): n_2<List<Question>> {
        return AppDependencies
                .questionsStorage
                .loadPack(training.courseId, training.packId)
                .f(this::toTrainingQuestions)
    }

    /**
     * Every question in the pack is returned, with no limit or filtering.
     */
    private fun toTrainingQuestions(pack: QuestionsPack): List<Question> {
        return pack.questions
    }

}
