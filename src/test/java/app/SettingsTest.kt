/*
 * Robolectric tests of a course's settings screen, opened through the activity's options menu.
 * They cover the course info row, the update check against a stored version, progress reset and
 * specialty deletion behind confirmation dialogs, the small-fonts switch, and the social links.
 * Rows are found by text prefix after a forced 1080x4000 layout. Dialog messages are polled
 * through ShadowDialog until the expected text appears. Activities are finished after every test,
 * and AppTestSupport.startServer runs before it.
 */
package app

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.course.AppPreferences
import app.course.CourseRepository
import app.di.AppDependencies
import app.sectionmenu.SettingsFragment
import app.sectionmenu.SettingsModule
import courselist.CourseListFragment
import org.junit.After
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

    @After fun finish() = AppTestSupport.finishActivities()

    @Before fun server() = AppTestSupport.startServer()

    private val basics = CourseId("basics")

    private fun openSettings(activity: MainActivity): RecyclerView {
        // Asserts the menu item was handled, so a missing settings entry fails here rather than at
        // the lookup.
        assertTrue(shadowOf(activity).optionsMenu.performIdentifierAction(R.id.menu_settings, 0))
        return settingsList(activity)
    }

    private fun settingsList(activity: MainActivity): RecyclerView {
        AppTestSupport.idle()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The list may be missing or empty right after navigation, so presence, visibility and at
        // least one row are all awaited before laying it out.
        AppTestSupport.waitFor("the settings") { list != null && list.isShown && list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return list
    }

    /**
     * Clicks the first row with any visible text starting with the given prefix. It works on any
     * RecyclerView, including the modes list; first() throws if nothing matches.
     */
    private fun click(list: RecyclerView, text: String) {
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { row -> AppTestSupport.visibleTexts(row).any { it.startsWith(text) } }.performClick()
        AppTestSupport.idle()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Returns null while the latest dialog is hidden, so polling callers wait for a showing dialog
     * with the expected text.
     */
    private fun message() = dialog().takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun title(dialog: android.app.Dialog) =
        dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    /**
     * Subscribes to the completed ids of basics, idles, and returns the latest emitted set.
     */
    private fun completed(): Set<Int> {
        val ids = CourseRepository.observeItemIds(basics).test()
        AppTestSupport.idle()
        return ids.values().last()
    }

    private fun courseInfo(list: RecyclerView) = AppTestSupport.visibleTexts(list).first()

    @Test
    fun settingsShowTheCourseCheckForUpdatesAndKeepSmallFonts() {
        val activity = AppTestSupport.launchCourse("basics")
        val list = openSettings(activity)

        assertEquals("Настройки", activity.title)
        val texts = AppTestSupport.visibleTexts(list)
        // The first row carries the course info: the specialty name, question version 2 and the
        // last update line.
        assertTrue(texts[0], texts[0].startsWith("Специальность: Основы медицины\n\nВерсия вопросов: 2\nПоследнее обновление: "))
        assertTrue(texts[0], texts[0].endsWith(" December 2025г"))
        assertEquals(listOf("Проверить обновления", "Открыть список направлений", "Удалить текущую специальность",
            "Удалить текущий прогресс", "Уменьшенный шрифт", "ВКонтакте", "Instagram"), texts.drop(1))

        click(list, "Проверить обновления")
        // The stored version is already current, so the check reports no updates.
        AppTestSupport.waitFor("the update result") { message() == "Обновлений нет" }

        click(list, "Уменьшенный шрифт")
        // A second layout rebinds the row, so the switch reflects the new value.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        assertTrue(list.findViewById<Switch>(R.id.preference_switch).isChecked)
        assertTrue(AppPreferences.sharedPreferences.getBoolean("small_fonts", false))

        list.findViewById<View>(R.id.vk_button).performClick()
        val vk = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, vk.action)
        assertEquals("https://vk.com/example_app" to "com.vkontakte.android", vk.dataString to vk.`package`)
        list.findViewById<View>(R.id.insta_button).performClick()
        val insta = shadowOf(activity).nextStartedActivity
        assertEquals("https://instagram.com/example_app" to "com.instagram.android", insta.dataString to insta.`package`)
    }

    @Test
    fun updateCheckDownloadsAVersionNewerThanTheStoredOne() {
        // A check just ran, so the start's own stale check stays away from the version set below.
        AppPreferences.setLastUpdateCheck(System.currentTimeMillis())
        val activity = AppTestSupport.launchCourse("basics")
        val storage = AppDependencies.downloadedDataStorage
        val stored = storage.getDownloadedCoursesStream().blockingFirst().single { it.id == basics }
        // The stored course is re-saved with version 1 and its existing data, so the server's
        // version 2 counts as newer.
        storage.saveCourse(stored.copy(version = 1), storage.getCourseData(basics)!!)
        val list = openSettings(activity)
        assertTrue(courseInfo(list), "Версия вопросов: 1\n" in courseInfo(list))

        click(list, "Проверить обновления")
        AppTestSupport.waitFor("the update result") { message() == "Вопросы успешно обновлены" }
        // single() demands exactly one shown dialog with that title. It must be dismissed once the
        // success message appears.
        val checking = ShadowDialog.getShownDialogs().single { title(it) == "Проверка обновлений" }
        assertFalse(checking.isShowing)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // After the update the info row reports version 2.
        assertTrue(courseInfo(list), "Версия вопросов: 2\n" in courseInfo(list))
    }

    @Test
    fun progressIsResetOnlyAfterConfirmation() {
        val activity = AppTestSupport.launchCourse("basics")
        CourseRepository.addItem(basics, 1).get()
        // Both writes are awaited with get(), so ids 1 and 100 are stored before settings open.
        CourseRepository.addItem(basics, 100).get()
        val list = openSettings(activity)

        click(list, "Удалить текущий прогресс")
        assertEquals("Вы уверены, что хотите удалить весь прогресс в разделе 'Основы медицины'?", message())
        // Cancelling leaves both ids in place.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppTestSupport.idle()
        assertEquals(setOf(1, 100), completed())

        click(list, "Удалить текущий прогресс")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming clears the completed ids asynchronously, hence the poll.
        AppTestSupport.waitFor("the reset") { completed().isEmpty() }
    }

    @Test
    fun courseListOpensOverTheSettingsAndDeletingTheSpecialtyLeavesOnlyTheItemsWithoutACourse() {
        val activity = AppTestSupport.launchCourse("basics")
        click(openSettings(activity), "Открыть список направлений")
        assertTrue(activity.supportFragmentManager.fragments.last() is CourseListFragment)
        // Popping the back stack returns to the settings screen under the course list.
        activity.supportFragmentManager.popBackStackImmediate()

        click(settingsList(activity), "Удалить текущую специальность")
        AppTestSupport.waitFor("the course list") { activity.supportFragmentManager.fragments.lastOrNull() is CourseListFragment }
        // After deletion the default course becomes CourseId(""), and the course's stored entry
        // and data are removed.
        AppTestSupport.waitFor("the cleared course") { CourseRepository.observeDefaultCourseId().blockingFirst() == CourseId("") }
        assertTrue(AppDependencies.downloadedDataStorage.getDownloadedCoursesStream().blockingFirst().none { it.id == basics })
        assertEquals(null, AppDependencies.downloadedDataStorage.getCourseData(basics))

        // Reopened for the deleted course, settings keep only the four rows that do not need a
        // course: the course list, the small fonts switch and the two social links.
        activity.replaceFragment(SettingsFragment().apply { arguments = SettingsModule(basics).toBundle() })
        assertEquals(listOf("Открыть список направлений", "Уменьшенный шрифт", "ВКонтакте", "Instagram"),
            AppTestSupport.visibleTexts(settingsList(activity)))
    }

    @Test
    fun questionTextFollowsTheSmallFontsSwitch() {
        val activity = AppTestSupport.launchCourse("basics")
        click(openSettings(activity), "Уменьшенный шрифт")
        activity.supportFragmentManager.popBackStackImmediate()
        val modes = activity.findViewById<RecyclerView>(R.id.modes_list)
        modes.measure(0, 0); modes.layout(0, 0, 1080, 4000)
        click(modes, "Экзамен")
        val choices = dialog().listView
        // Picks the last choice of the exam dialog to start a session.
        choices.performItemClick(null, choices.adapter.count - 1, 0)
        AppTestSupport.waitFor("the question") { activity.findViewById<View>(R.id.answer_text)?.isShown == true }
        val root = activity.findViewById<View>(android.R.id.content)
        val exactly = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        // Measuring at exactly 1080 in both directions lays out the question screen so its text
        // sizes can be read.
        root.measure(exactly, exactly); root.layout(0, 0, 1080, 1080)
        val sizes = textViews(root).map { it.textSize }
        // With small fonts on, sizes 16 and 14 appear and neither 20 nor 18 does.
        assertTrue(sizes.toString(), 16f in sizes && 14f in sizes && 20f !in sizes && 18f !in sizes)
    }

    /**
     * Button and Switch are TextView subclasses, so their sizes are included in the collected list
     * as well.
     */
    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
