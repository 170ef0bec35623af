package app

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.course.CourseRepository
import app.course.R
import app.courses.ModesListFragment
import coursedetails.CourseDetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quiz.model.CourseId

/** Job 2's error path and job 3: course details and opening a course. */
@RunWith(RobolectricTestRunner::class)
class CourseListTest {

    @Before fun server() = AppTestSupport.startServer()

    @After fun restartServer() {
        AppTestSupport.finishActivities()
        AppTestSupport.startServer()
    }

    private fun courseList(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun failedLoadShowsErrorAndRetryLoadsAgain() {
        AppTestSupport.stopServer()
        val activity = AppTestSupport.launch()
        val error = activity.findViewById<View>(R.id.contentContainer)
        AppTestSupport.waitFor("the error view") { error.isShown }
        assertEquals(View.INVISIBLE, courseList(activity).visibility)

        AppTestSupport.startServer()
        activity.findViewById<Button>(R.id.retryButton).performClick()
        AppTestSupport.waitFor("the course list") { courseList(activity).isShown && courseList(activity).adapter!!.itemCount == 6 }
        assertEquals(View.INVISIBLE, error.visibility)
    }

    @Test
    fun openingACourseShowsDetailsThenItsModesList() {
        val activity = AppTestSupport.launch()
        val list = courseList(activity)
        AppTestSupport.waitFor("the course list") { list.isShown && list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.nameText)?.text == "Основы медицины" }
        row.performClick()
        AppTestSupport.idle()

        val details = activity.supportFragmentManager.fragments.filterIsInstance<CourseDetailsFragment>().single()
        val info = details.requireView().findViewById<TextView>(R.id.infoView).text.toString()
        assertTrue(info, info.startsWith("Категория: Врачи\nКол-во вопросов: 30\nКол-во картинок: 3\nПоследнее обновление: 1"))
        details.requireView().findViewById<Button>(R.id.openButton).performClick()
        AppTestSupport.idle()

        assertEquals(CourseId("basics"), CourseRepository.observeDefaultCourseId().blockingFirst())
        val modes = activity.findViewById<RecyclerView>(app.R.id.modes_list)
        AppTestSupport.waitFor("the modes list") { modes != null && modes.isShown && modes.adapter!!.itemCount > 0 }
        assertTrue(activity.supportFragmentManager.fragments.last() is ModesListFragment)
        val downloaded = app.di.AppDependencies.downloadedDataStorage.getDownloadedCoursesStream().blockingFirst()
        assertTrue(downloaded.any { it.id == CourseId("basics") })
    }
}
