/*
 * Wraps a course id and converts it to and from an arguments Bundle under one key.
 */
package app.favorites

import android.os.Bundle
import quiz.model.CourseId

class CourseArguments(
        val courseId: CourseId
) {
    /**
     * Throws a NullPointerException when the bundle lacks the course id key.
     */
    constructor(bundle: Bundle): this(
            CourseId(bundle.getString(courseIdKey)!!)
    )

    fun toBundle(): Bundle {
        return Bundle()
            .apply {
                putString(courseIdKey, courseId.id)
            }
    }

    private companion object {
        private val courseIdKey = "course_id"
    }
}
