/*
 * Passes a course id between fragments through a Bundle under one fixed key.
 */
package app.training

import android.os.Bundle
import quiz.model.CourseId

class CourseArgs(val courseId: CourseId) {
    /**
     * Throws if the bundle has no course_id entry, because of the non-null assertion.
     */
    constructor(bundle: Bundle) : this(CourseId(bundle.getString(courseIdKey)!!))

    fun toBundle(): Bundle {
        return Bundle().apply { putString(courseIdKey, courseId.value) }
    }

    companion object {
        private const val courseIdKey = "course_id"
    }
}
