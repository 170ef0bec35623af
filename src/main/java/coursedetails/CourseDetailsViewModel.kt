/*
 * Keeps the chosen course and exposes an Opened state. Its command marks the course as default in
 * CourseRepository and then routes to the modes list, so setRouter must be called before the
 * command runs.
 */
package coursedetails

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.course.CourseRepository
import app.ui.LambdaAction
import quiz.model.Course

class CourseDetailsViewModel(application: Application) : AndroidViewModel(application)  {
    private val stateData = MutableLiveData<CourseDetailsState>()
    private lateinit var course: Course
    private lateinit var router: CourseDetailsRouter

    val state: LiveData<CourseDetailsState> = stateData

    private fun startCourse() {
        CourseRepository.setDefaultCourse(course.id)
        router.openModesList()
    }

    fun setRouter(router: CourseDetailsRouter) {
        this.router = router
    }

    /**
     * Each call replaces the state with a new command tied to the latest course.
     */
    fun loadCourse(course: Course) {
        this.course = course
        val command = LambdaAction { startCourse() }
        stateData.value = CourseDetailsState.Opened(command)
    }
}
