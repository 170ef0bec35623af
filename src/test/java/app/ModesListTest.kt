/*
 * Robolectric tests of the modes list an opened course shows: its cards, their descriptions, its
 * options menu, and the error view when the course cannot load. Each test launches through
 * AppTestSupport and reads the rows through ExamScreens helpers. ExamScreens.reset runs after
 * every test instead of finishing activities. A second test runs under the "small" qualifier to
 * show how screen size changes the exam length.
 */
package app

import android.content.Intent
import android.preference.PreferenceManager
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import app.ExamScreens.chooseExam
import app.ExamScreens.modesTexts
import app.ExamScreens.progress
import app.ExamScreens.questionsScreen
import app.courses.ModesListFragment
import app.sectionmenu.SettingsFragment
import courselist.CourseListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 4: the modes list of the opened course. */
@RunWith(RobolectricTestRunner::class)
class ModesListTest {

    @Before fun server() = AppTestSupport.startServer()

    @After fun reset() = ExamScreens.reset()

    /**
     * Takes the first visible text of each mode row as that card's title.
     */
    private fun cardTitles(activity: MainActivity) =
        ExamScreens.modeRows(activity).map { AppTestSupport.visibleTexts(it).first() }

    @Test
    fun modesListShowsTheCardsAndItsMenuOpensSettingsAndTheLink() {
        val activity = AppTestSupport.launchCourse("basics")
        assertEquals(listOf("Экзамен", "Тренировка", "Поиск", "Избранное"), cardTitles(activity))
        val texts = modesTexts(activity)
        // texts[1] holds the exam card's description and counter, and texts[3] the training card's
        // learned blocks and topics. With default qualifiers the exam draws 80 questions.
        assertTrue(texts[1].startsWith("Возможность испытать свои силы в реальном экзамене, будет выбрано 80 случайных вопросов из 30."))
        assertTrue(texts[1].endsWith("Экзамен успешно сдан 0 раз(а)"))
        assertTrue(texts[3].endsWith("Вы выучили блоков: 0\nВы выучили тем: 0"))
        assertEquals("Основы медицины", activity.title)

        val fragment = activity.supportFragmentManager.fragments.last() as ModesListFragment
        // A MenuBuilder is inflated by hand through the fragment's onCreateOptionsMenu, so items
        // can be triggered without a toolbar.
        val menu = MenuBuilder(activity)
        fragment.onCreateOptionsMenu(menu, activity.menuInflater)
        menu.performIdentifierAction(R.id.menu_link, 0)
        // nextStartedActivity returns the recorded intent. Only its action and a non-null data URI
        // are checked.
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertTrue(link.data != null)
        menu.performIdentifierAction(R.id.menu_settings, 0)
        // Idling lets the settings fragment transaction commit before the back stack is read.
        AppTestSupport.idle()
        assertTrue(activity.supportFragmentManager.fragments.last() is SettingsFragment)
    }

    @Test
    @Config(qualifiers = "small")
    fun onASmallScreenTheExamTakesFiftyQuestionsAndTheCardsFollowTheTasksAndTopics() {
        // Listing the course in courses_with_cases before launch adds the fifth card, "Задачи".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putStringSet("courses_with_cases", setOf("nursing")).commit()
        val activity = AppTestSupport.launchCourse("nursing")
        assertEquals(listOf("Экзамен", "Тренировка", "Поиск", "Избранное", "Задачи"), cardTitles(activity))
        val texts = modesTexts(activity)
        assertTrue(texts[1].contains("будет выбрано 50 случайных вопросов из 100."))
        // The nursing course has no topics, so the training card ends with the blocks.
        assertTrue(texts[3].endsWith("Вы выучили блоков: 0"))
        // The session itself has 50 questions, so the small-screen count carries past the card
        // text.
        chooseExam(activity, "По всем вопросам")
        assertEquals("Пройдено 0 из 50 вопросов", progress(questionsScreen(activity)))
    }

    @Test
    fun courseThatCannotBeLoadedShowsTheErrorAndItsButtonLeadsToTheCourseList() {
        // An id with no course behind it is set as the default before a plain launch, so start-up
        // loads it and fails.
        app.course.CourseRepository.setDefaultCourse(quiz.model.CourseId("nosuch"))
        val activity = AppTestSupport.launch()
        val error = activity.findViewById<View>(R.id.error_container)
        AppTestSupport.waitFor("the error view") { error.isShown }
        assertFalse(activity.findViewById<View>(R.id.modes_list).isShown)
        // The retry button leads to the course list rather than reloading the same course.
        activity.findViewById<View>(R.id.retry_button).performClick()
        AppTestSupport.idle()
        assertTrue(activity.supportFragmentManager.fragments.last() is CourseListFragment)
    }
}
