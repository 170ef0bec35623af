/*
 * Builds and shows the course details dialog, and sends the user to the modes list by resetting
 * the NavHost stack.
 */
package coursedetails

import androidx.fragment.app.DialogFragment
import app.nav.NavHost
import app.courses.ModesListFragment
import quiz.model.Course

class CourseDetailsRouter(val appRouter: NavHost) {

    fun openCourseDetails(course: Course) {
        val dialog = CourseDetailsFragment()
        dialog.setRouter(this)
        // A theme of 0 keeps the default theme for the chosen style.
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        // Set before showDialog because the fragment reads course in onViewCreated.
        dialog.course = course
        appRouter.showDialog(dialog)
    }

    fun openModesList() {
        val fragment = ModesListFragment()
        appRouter.resetStack(fragment)
    }

}
