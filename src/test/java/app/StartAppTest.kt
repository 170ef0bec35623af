/*
 * Launches the app against the test server that AppTestSupport starts before each test, and waits
 * until the course list's RecyclerView has rows. It then lays the list out, prints the title and
 * visible row texts, and checks four things: the top fragment, the title, the six names in order,
 * and that the first two course rows differ in background. Activities are finished after each
 * test.
 */
package app

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.course.R
import courselist.CourseListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 1 and 2: the started app shows the course list of the server's main map. Run alone it is
 * the start command (README): it prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    @After fun finish() = AppTestSupport.finishActivities()

    @Before fun server() = AppTestSupport.startServer()

    @Test
    fun showsCourseListFromTheServer() {
        val activity = AppTestSupport.launch()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        AppTestSupport.waitFor("the course list") { list.isShown && (list.adapter?.itemCount ?: 0) > 0 }
        // measure(0, 0) passes an UNSPECIFIED spec. The layout at 1080 by 4000 is the pass that
        // makes the RecyclerView attach child rows; without it, visibleTexts and getChildAt would
        // find none.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)

        val texts = AppTestSupport.visibleTexts(list)
        println("== ${activity.title}")
        texts.forEach { println("   $it") }

        assertTrue(activity.supportFragmentManager.fragments.last() is CourseListFragment)
        assertEquals("Направления", activity.title)
        assertEquals(listOf("Врачи", "Основы медицины", "Терапия", "Средний медперсонал", "Первая помощь", "Сестринское дело"), texts)
        // Only children holding a nameText view are kept, so rows[0] and rows[1] are the first two
        // course rows.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<TextView>(R.id.nameText) != null }
        // Drawables loaded from one source normally share a ConstantState, so differing states
        // mean the two rows use different backgrounds.
        assertTrue("course rows are striped", rows[0].background.constantState != rows[1].background.constantState)
    }
}
