package app.exam.source

import a7.n_2
import app.course.CourseRepository
import app.course.QuestionsStorageProvider
import app.training.session.Session
import quiz.model.Question
import util.pick
import util.toSingle

class FavoriteQuestionSource(private val favorites: Session.CountSession) : QuestionSource {

    override fun load(): n_2<List<Question>> {
        val otherIdsSource = CourseRepository
                .observeOtherIds(favorites.courseId)
                .toSingle()

        val questionsSource = QuestionsStorageProvider
                .observeQuestions(favorites.courseId)
                .toSingle()

        // Waits for both the question list and the id set, then filters once both have arrived.
        return n_2.m(questionsSource, otherIdsSource) { questions, otherIds ->
            filterFavorites(questions, otherIds)
        }
    }

    private fun filterFavorites(
        questions: List<Question>,
        otherIds: Set<Int>
    ): List<Question> {
        // Questions whose id is in the id set from observeOtherIds are kept; the rest are dropped.
        val favoriteQuestions = questions.filter { otherIds.contains(it.id) }
        // Limited to the session count, so fewer questions come back if fewer match.
        return favoriteQuestions.pick(favorites.count)
    }

}
