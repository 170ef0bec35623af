/*
 * Entry points for course navigation. Opening details creates a new CourseDetailsRouter over the
 * same NavHost. The two list methods differ only in whether they reset the stack or replace the
 * current fragment.
 */
package courselist

import app.nav.NavHost
import coursedetails.CourseDetailsRouter
import quiz.model.Course

class CourseNavigator(private val appRouter: NavHost) {

    fun openCourseDetails(course: Course) {
        val detailsRouter = CourseDetailsRouter(appRouter)
        detailsRouter.openCourseDetails(course)
    }

    fun showCourseList() {
        val listFragment = CourseListFragment()
        appRouter.resetStack(listFragment)
    }

    fun replaceWithCourseList() {
        val listFragment = CourseListFragment()
        appRouter.replaceFragment(listFragment)
    }
}
