/*
 * Lists every question of a course and marks each one as selected when its id appears in the id
 * stream from the user settings repository.
 */
package questionlist

import io.reactivex.Observable
import app.course2.CourseRepository
import app.questions.SelectableQuestion
import app.ui.combineWith
import quiz.model.CourseId

class AllQuestionsSource(
    private val courseId: CourseId,
    private val questionsStorage: CourseRepository,
    private val userSettings: app.course.CourseRepository
) : QuestionsSource {

    override fun observeItems(): Observable<List<SelectableQuestion>> {
        val loadQuestion = questionsStorage.loadQuestions(courseId).toObservable()
        val selectedQuestions = userSettings.observeOtherIds(courseId)

        // Questions are marked by id, so a question whose id is missing from the id set stays
        // unselected.
        return loadQuestion.combineWith(selectedQuestions) { questions, favorites ->
            questions.map { SelectableQuestion(it, it.id in favorites) }
        }

    }

}
