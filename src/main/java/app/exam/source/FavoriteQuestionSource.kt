/*
 * Picks favourite questions of a course. The course question list and the course's other-id set
 * are each read as a Single, zip waits for both, and questions whose ids are in that set are kept.
 * A random sample the size of the session's count is then taken.
 */
package app.exam.source

import app.course.CourseRepository
import app.course.QuestionsStorageProvider
import app.training.session.Session
import app.ui.asSingle
import app.ui.takeRandom
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import quiz.model.Question

class FavoriteQuestionSource(private val favorites: Session.CountSession) : QuestionSource {

    override fun load(): Single<List<Question>> {
        val otherIdsSource = CourseRepository
                .observeOtherIds(favorites.courseId)
                .asSingle()

        val questionsSource = QuestionsStorageProvider
                .observeQuestions(favorites.courseId)
                .asSingle()

        // If either Single fails, zip fails and no list is produced.
        return Single.zip(questionsSource, otherIdsSource, BiFunction { questions: List<Question>, otherIds: Set<Int> ->
            filterFavorites(questions, otherIds)
        })
    }

    private fun filterFavorites(
        questions: List<Question>,
        otherIds: Set<Int>
    ): List<Question> {
        val favoriteQuestions = questions.filter { otherIds.contains(it.id) }
        return favoriteQuestions.takeRandom(favorites.count)
    }

}
