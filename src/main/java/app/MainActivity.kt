package app

import android.os.Bundle
import app.course.CourseRepository
import app.courses.ModesListFragment
import app.nav.BaseNavActivity
import courselist.CourseListFragment

/**
 * Opens the course list when no course is chosen, else the chosen course's modes list.
 */
class MainActivity : BaseNavActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the stack, so it is reset only on a first
        // start.
        if (savedInstanceState == null) {
            // blockingFirst holds the main thread until the default id is emitted.
            val courseId = CourseRepository.observeDefaultCourseId().blockingFirst()
            resetStack(if (courseId.value.isEmpty()) CourseListFragment() else ModesListFragment())
        }
    }
}
