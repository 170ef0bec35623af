package app

import android.app.Dialog
import android.content.DialogInterface
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.course.AppPreferences
import app.course.CourseRepository
import app.courses.ModesListFragment
import app.di.AppDependencies
import app.sectionmenu.SettingsFragment
import courselist.CourseListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import quiz.model.CourseId

/** Job 12: the settings screen of the open course. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Before fun server() = AppTestSupport.startServer()

    private val basics = CourseId("basics")

    private fun openSettings(activity: MainActivity): RecyclerView {
        val modes = activity.supportFragmentManager.fragments.filterIsInstance<ModesListFragment>().single()
        val menu = shadowOf(activity).optionsMenu
        assertTrue(menu.performIdentifierAction(R.id.menu_settings, 0))
        AppTestSupport.idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        AppTestSupport.waitFor("the settings") { list != null && list.isShown && list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return list
    }

    private fun row(list: RecyclerView, text: String) =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in AppTestSupport.visibleTexts(it).joinToString() }

    private fun latestMessage(): String? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun settingsShowCourseCheckUpdatesAndKeepSmallFonts() {
        val activity = AppTestSupport.launchCourse("basics")
        val list = openSettings(activity)
        val texts = AppTestSupport.visibleTexts(list)
        println(texts)
        assertEquals("Настройки", activity.title)

        row(list, "Проверить обновления").performClick()
        AppTestSupport.idle()
        AppTestSupport.waitFor("the update result") { latestMessage() == "Обновлений нет" }

        row(list, "Уменьшенный шрифт").performClick()
        AppTestSupport.idle()
        assertTrue(AppPreferences.smallFonts)
        assertTrue(AppPreferences.sharedPreferences.getBoolean("small_fonts", false))
    }
}
