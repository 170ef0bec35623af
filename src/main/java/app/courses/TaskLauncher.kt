package app.courses

import android.content.Context
import quiz.model.CourseId

/**
 * Opens the case tasks of a course.
 */
interface TaskLauncher {
    /**
     * The caller supplies the context the tasks are opened from.
     */
    fun launch(courseId: CourseId, context: Context)
}
