/*
 * Carries a course id into and out of a fragment argument Bundle under one key; the Bundle
 * constructor throws when that key is absent.
 */
package courses

import android.os.Bundle
import quiz.model.CourseId

class CourseArgs(val courseId: CourseId) {
    companion object {
        private val courseIdKey = "course_id"
    }

    constructor(bundle: Bundle) : this(CourseId(bundle.getString(courseIdKey)!!))

    fun toBundle() : Bundle {
        val bundle = Bundle()
        bundle.putString(courseIdKey, courseId.value)
        return bundle
    }


}
