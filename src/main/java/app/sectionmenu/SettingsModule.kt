/*
 * Carries a course id in a Bundle under one key. toBundle writes what the Bundle constructor
 * reads, and that constructor throws if the key is absent.
 */
package app.sectionmenu

import android.os.Bundle
import quiz.model.CourseId

data class SettingsModule(val courseId: CourseId) {

    companion object {
        private val courseIdKey = "course_id"
    }

    constructor(bundle: Bundle) : this(CourseId(bundle.getString(courseIdKey)!!))

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString(courseIdKey, courseId.value)
        return bundle
    }

}
