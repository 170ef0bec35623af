/*
 * Lists the questions of one pack, loaded by course id and pack id, and marks each one as selected
 * when its id appears in the course's id stream from the user settings repository.
 */
package questionlist

import io.reactivex.Observable
import app.course2.CourseRepository
import app.questions.SelectableQuestion
import app.ui.combineWith
import quiz.model.CourseId
import quiz.model.PackId

class PackQuestionsSource(
    private val packId: PackId,
    private val courseId: CourseId,
    private val questionsStorage: CourseRepository,
    private val userSettings: app.course.CourseRepository
) : QuestionsSource {

    override fun observeItems(): Observable<List<SelectableQuestion>> {
        val observeQuestionPack = questionsStorage.loadPack(courseId, packId).toObservable()
        val observeFavoriteIds = userSettings.observeOtherIds(courseId)

        // Only the pack's own questions are mapped, and the ids are matched against the
        // course-wide set.
        return observeQuestionPack.combineWith(observeFavoriteIds) { questionPack, favorites ->
            questionPack.questions.map { SelectableQuestion(it, it.id in favorites) }
        }
    }

}
