package app.exam.source

import a7.n_2
import app.di.AppDependencies
import app.training.session.Session
import quiz.model.Question
import quiz.model.QuestionsPack
import util.pick

/**
 * Loads a single pack rather than the whole course.
 */
class ShortExamQuestionSource(private val shortExam: Session.PackTestSession) : QuestionSource {

    override fun load(): n_2<List<Question>> {
        return AppDependencies
                .questionsStorage
                .loadPack(shortExam.courseId, shortExam.packId)
                .f(this::toShortExamQuestions)
    }

    /**
     * Limited to the session count, so a pack with fewer questions yields all of them.
     */
    private fun toShortExamQuestions(pack: QuestionsPack): List<Question> {
        return pack.questions.pick(shortExam.count)
    }

}
