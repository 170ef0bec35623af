package app.course

import io.reactivex.Observable
import quiz.model.CourseId

/**
 * The case tasks of the courses: which courses have any, loaded per course for the tasks screen.
 */
interface MultiCasesStorage {
    fun observeHasTasks(courseId: CourseId): Observable<Boolean>
    fun load(courseId: CourseId)
    fun hasCases(courseId: CourseId): Boolean
    fun clear()
}
