/*
 * Lists only the course questions whose ids appear in the id stream from the user settings
 * repository. The list is empty when no ids match.
 */
package questionlist

import io.reactivex.Observable
import app.course2.CourseRepository
import app.questions.SelectableQuestion
import app.ui.combineWith
import quiz.model.CourseId

class FavoriteQuestionsSource(
    private val courseId: CourseId,
    private val questionsStorage: CourseRepository,
    private val userSettings: app.course.CourseRepository
) : QuestionsSource {

    override fun observeItems(): Observable<List<SelectableQuestion>> {
        val loadQuestions = questionsStorage.loadQuestions(courseId).toObservable()
        val observeFavorites = userSettings.observeOtherIds(courseId)

        // Every question is marked first, and only then are the unmarked ones filtered out.
        return loadQuestions.combineWith(observeFavorites) { questions, favorites ->
            questions.map { SelectableQuestion(it, it.id in favorites) }.filter { it.selected }
        }
    }
}
