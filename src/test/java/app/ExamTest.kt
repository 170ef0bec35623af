/*
 * Robolectric tests of choosing an exam type and answering on the questions screen, run through
 * the ExamScreens helpers the way a user taps. @Before starts the test course server and @After
 * resets the app's shared state. The checks cover answer marks and progress text, the confirmation
 * before leaving, exam types that need passed blocks or topics and then a purchase, the screen
 * controls that only appear after buying, and a failed course load that ends as an error without
 * crashing.
 */
package app

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.RecyclerView
import app.ExamScreens.answer
import app.ExamScreens.answers
import app.ExamScreens.chooseExam
import app.ExamScreens.dialogTexts
import app.ExamScreens.pager
import app.ExamScreens.progress
import app.ExamScreens.questionsScreen
import app.ExamScreens.shownQuestion
import app.ExamScreens.tapPage
import app.answerquestions.QuestionsFragment
import app.course.CourseRepository
import app.courses.ModesListFragment
import app.di.AppDependencies
import app.training.session.Session
import com.rendalin.medical.core.utility.AnswerLinearLayout.AnswerType.DEFAULT
import com.rendalin.medical.core.utility.AnswerLinearLayout.AnswerType.FAIL
import com.rendalin.medical.core.utility.AnswerLinearLayout.AnswerType.RECLAIM
import com.rendalin.medical.core.utility.AnswerLinearLayout.AnswerType.SUCCESS
import com.rendalin.medical.core.utility.CustomViewPager
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import quiz.model.CourseId

/** Job 5: the exam-type dialog and the questions screen. */
@RunWith(RobolectricTestRunner::class)
class ExamTest {

    private val basics = CourseId("basics")

    @Before fun server() = AppTestSupport.startServer()

    @After fun reset() = ExamScreens.reset()

    @Test
    fun examOfAllQuestionsMarksAnswersGoesOnAndAsksBeforeLeaving() {
        val activity = AppTestSupport.launchCourse("basics")
        val choices = chooseExam(activity, "По всем вопросам")
        // For a course with topics, the dialog offers these three types in this order.
        assertEquals(listOf("По пройденным блокам", "По пройденным темам", "По всем вопросам"), choices)

        val screen = questionsScreen(activity)
        assertEquals("Пройдено 0 из 30 вопросов", progress(screen))
        val first = shownQuestion(screen)
        // Index of the first wrong answer, which answer(correct = false) also taps.
        val wrong = first.answers.indexOfFirst { !it.isCorrect }
        answer(screen, correct = false)
        // After a wrong pick, the tapped answer is FAIL, the correct one RECLAIM, and any other
        // stays DEFAULT.
        assertEquals(first.answers.indices.map { i ->
            when { i == wrong -> FAIL; first.answers[i].isCorrect -> RECLAIM; else -> DEFAULT }
        }, answers(screen).map { it.type })
        assertEquals("Пройдено 1 из 30 вопросов", progress(screen))

        tapPage(screen)
        assertEquals(1, pager(screen).currentItem)
        val second = shownQuestion(screen)
        answer(screen, correct = true)
        // After a right pick, only the correct answer is marked SUCCESS.
        assertEquals(second.answers.map { if (it.isCorrect) SUCCESS else DEFAULT }, answers(screen).map { it.type })

        activity.onBackPressed()
        AppTestSupport.idle()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Вы уверены, что хотите выйти?", dialogTexts(confirm).first())
        // The negative button stays on the exam; the positive one, further down, leaves to the
        // modes list.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppTestSupport.idle()
        assertTrue(activity.supportFragmentManager.fragments.last() is QuestionsFragment)
        activity.onBackPressed()
        AppTestSupport.idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppTestSupport.idle()
        assertTrue(activity.supportFragmentManager.fragments.last() is ModesListFragment)
    }

    @Test
    fun examTypesAskForPassedBlocksOrTopicsThenForThePurchase() {
        val activity = AppTestSupport.launchCourse("basics")
        chooseExam(activity, "По пройденным блокам")
        // With nothing passed, each of the two types shows an error dialog instead of starting.
        assertEquals(listOf("Ошибка", "Нет пройденных блоков"), dialogTexts().take(2))
        chooseExam(activity, "По пройденным темам")
        assertEquals(listOf("Ошибка", "Нет пройденных тем"), dialogTexts().take(2))

        // With topic 102 passed, the topic exam is possible but locked until purchase, so the
        // screen stays on the modes list.
        CourseRepository.addItem(basics, 102).get()
        chooseExam(activity, "По пройденным темам")
        assertTrue(dialogTexts().contains("Доступно только после покупки дополнительных функций"))
        assertTrue(activity.supportFragmentManager.fragments.last() is ModesListFragment)

        ExamScreens.buy()
        chooseExam(activity, "По пройденным блокам")
        // Buying does not make up passed blocks; that type still reports none.
        assertEquals("Нет пройденных блоков", dialogTexts()[1])
        chooseExam(activity, "По пройденным темам")
        // Topic 102 holds questions 16 to 19.
        val screen = questionsScreen(activity)
        assertEquals("Пройдено 0 из 4 вопросов", progress(screen))
        assertTrue(shownQuestion(screen).id in 16..19)
    }

    @Test
    fun courseWithoutTopicsOffersNoTopicExam() {
        val activity = AppTestSupport.launchCourse("nursing")
        // A course without topics leaves out the topic choice.
        assertEquals(listOf("По пройденным блокам", "По всем вопросам"), chooseExam(activity, "По всем вопросам"))
        // A normal screen takes 80 of the course's 100 questions.
        assertEquals("Пройдено 0 из 80 вопросов", progress(questionsScreen(activity)))
    }

    @Test
    fun numberStripSwipingAndFavoriteStarNeedTheAppFeatures() {
        val activity = AppTestSupport.launchCourse("basics")
        chooseExam(activity, "По всем вопросам")
        val unpaid = questionsScreen(activity)
        val strip = unpaid.requireView().findViewById<RecyclerView>(R.id.numbers_recycler_view)
        // Before a purchase the number strip is hidden, swiping is off and the menu is not shown.
        assertEquals(View.GONE, strip.visibility)
        assertFalse((pager(unpaid) as CustomViewPager).pagingEnabled)
        assertFalse(unpaid.isMenuVisible)
        activity.onBackPressed(); AppTestSupport.idle()
        // The first exam is left before the second is started after buying.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        ExamScreens.buy()
        chooseExam(activity, "По всем вопросам")
        val screen = questionsScreen(activity)
        assertEquals(View.VISIBLE, screen.requireView().findViewById<RecyclerView>(R.id.numbers_recycler_view).visibility)
        assertTrue((pager(screen) as CustomViewPager).pagingEnabled)
        assertTrue(screen.isMenuVisible)

        // The star: the screen's own menu item marks the shown question as favorite.
        val menu = MenuBuilder(activity)
        screen.onCreateOptionsMenu(menu, activity.menuInflater)
        assertEquals("Избранное", menu.getItem(0).title)
        val question = shownQuestion(screen)
        screen.onOptionsItemSelected(menu.getItem(0))
        // The favorite is saved asynchronously and is expected among observeOtherIds.
        AppTestSupport.waitFor("the favorite") { ExamScreens.latest(CourseRepository.observeOtherIds(basics)).contains(question.id) }

        // The strip: a tap on number 1 after going on returns to the first question.
        answer(screen, correct = true)
        tapPage(screen)
        assertEquals(1, pager(screen).currentItem)
        val strip2 = screen.requireView().findViewById<RecyclerView>(R.id.numbers_recycler_view)
        // The strip is given a size by hand so that its first number view exists.
        strip2.measure(0, 0); strip2.layout(0, 0, 1080, 200)
        assertEquals("1", AppTestSupport.visibleTexts(strip2.getChildAt(0)).single())
        strip2.getChildAt(0).findViewById<View>(R.id.number_button).performClick()
        AppTestSupport.idle()
        assertEquals(0, pager(screen).currentItem)
    }

    @Test
    fun anExamOfACourseThatFailsToLoadEndsInTheErrorAndDoesNotCrash() {
        val crashes = mutableListOf<Throwable>()
        // Collects errors that RxJava routes to its global handler, so the test can assert that
        // none reached it.
        RxJavaPlugins.setErrorHandler { crashes += it }
        try {
            AppTestSupport.launch()
            val missing = Session.BasicSession(CourseId("missing"))
            // Starts an exam for a course the server does not have, then loads its questions
            // separately and waits for exactly one error.
            AppDependencies.examManager.startExam(missing)
            val load = missing.createQuestionSource().load().test()
            AppTestSupport.waitFor("the failed load") { load.errorCount() == 1 }
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            // The handler is global, so it is cleared even when the test fails.
            RxJavaPlugins.setErrorHandler(null)
        }
    }
}
