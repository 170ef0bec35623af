package app.course

import android.content.SharedPreferences
import io.reactivex.Observable
import quiz.model.CourseId

/**
 * Keeps the ids of the courses that have cases under [coursesKey] in the preferences. [load] picks
 * a course's cases up, [hasCases] answers for the loaded ones, and [clear] drops them again.
 */
class SharedMultiCasesStorage(private val preferences: SharedPreferences) : MultiCasesStorage {

    private val coursesKey = "courses_with_cases"
    private val loadedCourses = mutableSetOf<CourseId>()

    /**
     * Runs load then hasCases on each subscription, so every subscriber reads the preferences
     * anew.
     */
    override fun observeHasTasks(courseId: CourseId): Observable<Boolean> {
        return Observable.fromCallable {
            load(courseId)
            hasCases(courseId)
        }
    }

    @Synchronized
    override fun load(courseId: CourseId) {
        val courses = preferences.getStringSet(coursesKey, emptySet()) ?: emptySet()
        // Load only adds; once a course is loaded, it stays reported until clear, even if the
        // stored set later drops it.
        if (courseId.value in courses) {
            loadedCourses.add(courseId)
        }
    }

    @Synchronized
    override fun hasCases(courseId: CourseId): Boolean = courseId in loadedCourses

    @Synchronized
    override fun clear() {
        loadedCourses.clear()
    }
}
