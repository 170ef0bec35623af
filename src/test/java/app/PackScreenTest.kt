/*
 * Robolectric tests of the pack screen for a course block or topic. openPack reaches it either
 * through the training mode's block list or by replacing the fragment with one built from a
 * RangeModesListModule bundle. The tests then drive its learn, training and short-exam entries and
 * the progress deletion menu, reading the session size from the progress text. The short-exam
 * picker shows the seek progress plus one, which ties the picker values to the session sizes
 * asserted here.
 */
package app

import android.content.DialogInterface
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.course.CourseRepository
import app.course.R
import app.questions.SearchQuestionsFragment
import app.quiz.CoursePackFragment
import app.quiz.RangeModesListModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quiz.model.CourseId
import quiz.model.PackId

/** Job 9: the pack screen of a block or topic: learn, training, short exam, deleting progress. */
@RunWith(RobolectricTestRunner::class)
class PackScreenTest {

    @After fun finish() = AppTestSupport.finishActivities()

    @Before fun server() = AppTestSupport.startServer()

    /** Opens the pack screen as training's Blocks tab does, or a topic's by its arguments. */
    private fun openPack(course: String, pack: Int): MainActivity {
        // The title is cleared after opening training, so the title assertion in the first test
        // proves the pack screen sets it again.
        val activity = AppTestSupport.launchCourse(course)
        StudyScreens.click(activity, activity.findViewById(R.id.modes_list), "Тренировка")
        activity.title = ""
        // The intro start button is clicked only when that view exists.
        activity.findViewById<android.view.View>(R.id.trainingIntroStart)?.performClick()
        AppTestSupport.idle()
        // Packs below 100 are opened from the Blocks tab. From 100 up, the fragment is built
        // directly. For example, openPack("basics", 100) passes
        // RangeModesListModule(CourseId("basics"), PackId(100)).toBundle().
        if (pack < 100) {
            val blocks = activity.findViewById<RecyclerView>(R.id.blocksList)
            AppTestSupport.waitFor("the blocks") { blocks.adapter!!.itemCount > 0 }
            // On this path the block row is chosen by the dash text, and the pack number itself is
            // not used.
            StudyScreens.click(activity, blocks, "—")
        } else {
            activity.replaceFragment(CoursePackFragment().apply {
                arguments = RangeModesListModule(CourseId(course), PackId(pack)).toBundle()
            })
        }
        AppTestSupport.idle()
        // Both paths must end on CoursePackFragment, or the helper fails here.
        assertTrue(StudyScreens.current(activity) is CoursePackFragment)
        return activity
    }

    /**
     * Returns the root view of whatever fragment is current, re-read on each call because the
     * screen changes between steps.
     */
    private fun modes(activity: MainActivity) = StudyScreens.current(activity).requireView()

    private fun progressText(activity: MainActivity): String {
        // The progress view exists only once a session screen is shown, hence the safe calls while
        // polling.
        AppTestSupport.waitFor("the questions") { activity.findViewById<TextView>(R.id.progress_text)?.text?.isNotEmpty() == true }
        return activity.findViewById<TextView>(R.id.progress_text).text.toString()
    }

    @Test
    fun blockPackLearnsTrainsTestsAndDeletesProgress() {
        // Block 1 is given progress first, so the delete-progress row appears.
        CourseRepository.addItem(CourseId("basics"), 1)
        val activity = openPack("basics", 1)
        StudyScreens.layout(activity)
        assertEquals("Основы медицины", activity.title.toString())
        val texts = AppTestSupport.visibleTexts(modes(activity))
        assertTrue(texts.toString(), texts.containsAll(listOf("Удалить прогресс блока", "Учить", "Тренировка", "Зачет",
            "Вопросы блока с правильными ответами")))
        val subtitle = StudyScreens.find(modes(activity)) { it is TextView && it.text == "Вопросы блока с правильными ответами" }!!
        // A positive width shows the subtitle was actually laid out, not merely present.
        assertTrue(subtitle.width > 0)

        // The menu deletes the block's progress after confirmation.
        val toolbar = StudyScreens.find(activity.window.decorView) { it is Toolbar } as Toolbar
        toolbar.menu.performIdentifierAction(R.id.f, 0)
        val confirm = StudyScreens.dialog() as AlertDialog
        assertEquals("Вы уверены, что хотите удалить прогресс текущего блока?",
            confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The deletion happens asynchronously after confirming. Once item 1 is gone, the delete
        // row is no longer offered.
        AppTestSupport.waitFor("the progress deleted") { !CourseRepository.containsItem(CourseId("basics"), 1) }
        StudyScreens.layout(activity)
        assertFalse(AppTestSupport.visibleTexts(modes(activity)).contains("Удалить прогресс блока"))

        // Learn lists the pack's questions.
        StudyScreens.click(activity, modes(activity), "Учить")
        val search = StudyScreens.current(activity) as SearchQuestionsFragment
        val list = StudyScreens.find(search.requireView()) { it is RecyclerView } as RecyclerView
        // The block lists 30 questions, which is the base for the 30% below.
        AppTestSupport.waitFor("the pack's questions") { list.adapter!!.itemCount == 30 }
        // Going back returns to the pack screen, so modes(activity) finds its rows again.
        activity.onBackPressed()
        AppTestSupport.idle()

        // Short exam: the picker starts at 30% of the pack.
        StudyScreens.click(activity, modes(activity), "Зачет")
        val picker = StudyScreens.dialog() as AlertDialog
        // 30% of the 30 questions is 9, so the picker opens at "9". Confirming without moving it
        // starts a nine-question session.
        assertEquals("9", picker.findViewById<TextView>(R.id.value_text)!!.text.toString())
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppTestSupport.idle()
        assertEquals("Пройдено 0 из 9 вопросов", progressText(activity))
    }

    @Test
    fun trainingTakesTheWholePackAndShortExamCountsAtLeastOne() {
        val activity = openPack("basics", 100)
        StudyScreens.click(activity, modes(activity), "Тренировка")
        // Topic pack 100 of basics trains on all of its 10 questions.
        assertEquals("Пройдено 0 из 10 вопросов", progressText(activity))

        val small = openPack("first_aid", 1)
        StudyScreens.click(small, modes(small), "Зачет")
        val picker = StudyScreens.dialog() as AlertDialog
        // For the small first_aid block the picker opens at 1. Max 4 plus the offset of one allows
        // up to 5, and progress 4 starts the five-question session checked below.
        assertEquals("1", picker.findViewById<TextView>(R.id.value_text)!!.text.toString())
        val seekBar = picker.findViewById<SeekBar>(R.id.seek_bar)!!
        assertEquals(4, seekBar.max)
        seekBar.progress = 4
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("Пройдено 0 из 5 вопросов", progressText(small))
    }
}
