/*
 * Robolectric tests that run an exam to its end and check the result dialog that follows, using
 * the ExamScreens helpers to tap through screens as a user would. @Before starts the test course
 * server, and @After finishes activities and clears the stored unfinished exam, because the
 * repository and exam manager outlive a single test. The private helpers wait for the one
 * ExamResultFragment, read its visible texts in order and find its buttons by label, so most
 * assertions compare exact text sequences. The tests cover the 70% pass mark, the passed-exam
 * counter, paid work on mistakes, marking a block, recreation and the shuffle behind review.
 */
package app

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.ExamScreens.answerAll
import app.ExamScreens.chooseExam
import app.ExamScreens.modesTexts
import app.ExamScreens.progress
import app.ExamScreens.questionsScreen
import app.answerquestions.AnswerQuestionsNavigator
import app.answerquestions.QuestionsFragment
import app.course.CourseRepository
import app.courses.ModesListFragment
import app.nav.NavHost
import app.training.session.ExamResultArgs
import app.training.session.ExamResultFragment
import app.training.session.PassedScreen
import app.training.session.Session
import app.ui.shuffled
import org.jetbrains.anko.AnkoContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quiz.model.CourseId
import quiz.model.PackId
import java.time.Duration

/** Job 6: the result dialog, the passed-exam counter, work on mistakes and the block test. */
@RunWith(RobolectricTestRunner::class)
class ExamResultTest {

    /**
     * The course id that launchCourse("basics") opens; every counter and item assertion reads the
     * repository under this id.
     */
    private val basics = CourseId("basics")

    @Before fun server() = AppTestSupport.startServer()

    @After fun reset() = ExamScreens.reset()

    private fun result(activity: MainActivity): ExamResultFragment {
        // The dialog appears asynchronously after the last answer, so this polls until it is
        // attached instead of reading the fragments at once.
        AppTestSupport.waitFor("the result dialog") { activity.supportFragmentManager.fragments.any { it is ExamResultFragment } }
        // single() throws if two result dialogs are attached, so this also checks that an exam
        // shows its result only once.
        return activity.supportFragmentManager.fragments.filterIsInstance<ExamResultFragment>().single()
    }

    /**
     * Assertions compare this list in order, so the order in which visibleTexts walks the view is
     * part of each check.
     */
    private fun texts(dialog: ExamResultFragment) = AppTestSupport.visibleTexts(dialog.requireView())

    /**
     * touchables lists only views that can take touches, and first throws when no Button has
     * exactly this text, so a hidden or renamed button fails the test here.
     */
    private fun button(dialog: ExamResultFragment, text: String) =
        dialog.requireView().touchables.filterIsInstance<Button>().first { it.text == text }

    @Test
    fun passedExamShowsItsResultCountsAndCloses() {
        val activity = AppTestSupport.launchCourse("basics")
        chooseExam(activity, "По всем вопросам")
        // 21 of 30 is exactly 70%, the boundary case that must still count as a pass.
        answerAll(questionsScreen(activity), 30, corrects = 21)

        val dialog = result(activity)
        assertEquals(listOf("Экзамен сдан!", "70%", "Отвечено 21 из 30", "Работа над ошибками", "Вернуться к вопросам", "Закрыть"), texts(dialog))
        // The count is saved asynchronously; latest subscribes, runs the main looper and returns
        // the current value, so this polls until it reaches 1.
        AppTestSupport.waitFor("the counter") { ExamScreens.latest(CourseRepository.observeCounter(basics)) == 1 }
        // A finished exam leaves nothing stored as in progress.
        assertTrue(CourseRepository.observeExamInProgress().blockingFirst().isEmpty())

        button(dialog, "Закрыть").performClick()
        AppTestSupport.idle()
        assertTrue(activity.supportFragmentManager.fragments.last() is ModesListFragment)
        // Row 1 of the modes list must end with the pass count, which is now 1.
        assertTrue(modesTexts(activity)[1].endsWith("Экзамен успешно сдан 1 раз(а)"))
    }

    @Test
    fun blockTestBelowSeventyPercentFailsAndWorkOnMistakesRepeatsTheFailedQuestions() {
        val activity = AppTestSupport.launchCourse("basics")
        val modes = activity.supportFragmentManager.fragments.last()
        // Opens a 3-question test of pack 1 directly, with the modes fragment as host, instead of
        // going through the exam-type dialog.
        AnswerQuestionsNavigator.openQuestions(Session.PackTestSession(basics, PackId(1), 3), false, modes)
        val screen = questionsScreen(activity)
        answerAll(screen, 3, corrects = 2)

        val dialog = result(activity)
        // 2 of 3 is 66%, under the 70% pass mark.
        assertEquals(listOf("Плохо", "66%"), texts(dialog).take(2))
        // Before any purchase, work on mistakes opens the purchase notice rather than a review.
        button(dialog, "Работа над ошибками").performClick()
        AppTestSupport.idle()
        assertTrue(ExamScreens.dialogTexts().contains("Доступно только после покупки дополнительных функций"))

        ExamScreens.buy()
        // Read after the result is shown; the cast fails if the exam manager is in any state other
        // than ResultState.
        val failed = (app.di.AppDependencies.examManager.observeState().blockingFirst() as app.course.ExamState.ResultState).failedQuestions
        button(dialog, "Работа над ошибками").performClick()
        val review = questionsScreen(activity)
        // Work on mistakes opens a new questions screen instead of reusing the exam's one.
        assertTrue(review !== screen)
        // One wrong answer out of three leaves one failed question, so the review holds exactly 1.
        assertEquals("Пройдено 0 из 1 вопросов", progress(review))
        assertEquals(failed, setOf(ExamScreens.shownQuestion(review).id))
        answerAll(review, 1, corrects = 1)
        // Work on mistakes has the plain result screen; back to questions leaves the answered exam shown.
        val again = result(activity)
        assertEquals(listOf("Ты готов!", "Результат: 100%"), texts(again).take(2))
        button(again, "Вернуться к вопросам").performClick()
        AppTestSupport.idle()
        assertFalse(activity.supportFragmentManager.fragments.any { it is ExamResultFragment })
        assertEquals("Пройдено 1 из 1 вопросов", progress(activity.supportFragmentManager.fragments.last() as QuestionsFragment))
        // Neither the block test nor its review raises the pass counter.
        assertEquals(0, ExamScreens.latest(CourseRepository.observeCounter(basics)))
    }

    @Test
    fun passedBlockTestAsksToMarkTheBlockAndYesAddsIt() {
        val activity = AppTestSupport.launchCourse("basics")
        AnswerQuestionsNavigator.openQuestions(Session.PackTestSession(basics, PackId(1), 3), false, activity.supportFragmentManager.fragments.last())
        answerAll(questionsScreen(activity), 3, corrects = 3)

        val dialog = result(activity)
        // 3 of 3 gives 100%, and a passed block test asks whether to mark the block.
        assertEquals(listOf("Поздравляю!", "Результат: 100%", "Отметить блок пройденным?", "Да", "Нет"), texts(dialog).take(5))
        button(dialog, "Да").performClick()
        // "Да" adds the pack's id, 1, to the course's items on a background write, hence the wait.
        AppTestSupport.waitFor("the block") { CourseRepository.containsItem(basics, 1) }
        assertEquals(0, ExamScreens.latest(CourseRepository.observeCounter(basics)))
    }

    @Test
    fun resultIsNotShownAgainWhenTheAppComesBackAfterReturningToTheQuestions() {
        // Set before the activity is built, so that setup opens basics without launchCourse.
        CourseRepository.setDefaultCourse(basics)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        ExamScreens.buy()
        AnswerQuestionsNavigator.openQuestions(Session.PackTestSession(basics, PackId(1), 3), false, activity.supportFragmentManager.fragments.last())
        answerAll(questionsScreen(activity), 3, corrects = 2)
        button(result(activity), "Вернуться к вопросам").performClick()
        AppTestSupport.idle()

        // Sends the activity to the background and back; a result already dismissed by returning
        // to the questions must not be shown again.
        controller.pause().stop().start().resume()
        AppTestSupport.idle()
        assertFalse(activity.supportFragmentManager.fragments.any { it is ExamResultFragment })
    }

    @Test
    fun onlyPassedBasicAndReviewExamsRaiseTheCounter() {
        val activity = AppTestSupport.launchCourse("basics")
        fun show(session: Session, percent: Int): List<String> {
            // The dialog is built straight from arguments, so no exam runs; between calls only the
            // session kind and the percent change.
            val dialog = ExamResultFragment().apply { arguments = ExamResultArgs(session, percent, 100, percent, setOf(1)).toBundle() }
            (activity as NavHost).showDialog(dialog)
            AppTestSupport.idle()
            return texts(dialog).also { dialog.dismiss(); AppTestSupport.idle() }
        }
        // 69% is under the pass mark for both counting kinds.
        assertEquals("Экзамен не сдан!", show(Session.BasicSession(basics), 69).first())
        assertEquals("Экзамен не сдан!", show(Session.ReviewSession(basics), 69).first())
        assertEquals("Экзамен сдан!", show(Session.OtherSession(basics), 70).first())
        assertEquals("Попробуй еще", show(Session.CountSession(basics, 10), 69).first())
        // Other session kinds pass at 70% too, but with their own headings and without counting.
        assertEquals("Ты готов!", show(Session.PackSession(basics, PackId(1)), 70).first())
        AppTestSupport.idle()
        // None of the five shows above raised the counter: the counting kinds failed and the rest
        // never count.
        assertEquals(0, ExamScreens.latest(CourseRepository.observeCounter(basics)))
        show(Session.BasicSession(basics), 70)
        show(Session.ReviewSession(basics), 100)
        // Basic at 70% and review at 100% each add one, giving 2.
        AppTestSupport.waitFor("the counter") { ExamScreens.latest(CourseRepository.observeCounter(basics)) == 2 }
    }

    @Test
    fun aPassedResultRecreatedWithItsActivityIsNotCountedAgain() {
        CourseRepository.setDefaultCourse(basics)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // 8 of 10 is 80%, a pass, so showing this dialog raises the counter once.
        val dialog = ExamResultFragment().apply { arguments = ExamResultArgs(Session.BasicSession(basics), 8, 10, 80, setOf(1)).toBundle() }
        (controller.get() as NavHost).showDialog(dialog)
        AppTestSupport.waitFor("the counter") { ExamScreens.latest(CourseRepository.observeCounter(basics)) == 1 }

        // Recreation makes the fragment manager restore the dialog as a new instance with the same
        // arguments.
        controller.recreate()
        AppTestSupport.idle()
        assertTrue(controller.get().supportFragmentManager.fragments.any { it is ExamResultFragment && it !== dialog })
        // Queued on the repository's background thread after any count the recreated dialog asked for.
        CourseRepository.clearExamInProgress().get()
        // Still 1: the restored dialog did not count the same pass a second time.
        assertEquals(1, ExamScreens.latest(CourseRepository.observeCounter(basics)))
    }

    @Test
    fun theMarkBlockQuestionShowsAgainAfterTheResultStartedToFadeIn() {
        val activity = AppTestSupport.launch()
        // The passed screen is built outside any dialog, inside the activity's content view, so
        // its animations can be driven by hand.
        val screen = PassedScreen(100)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(screen.createView(AnkoContext.create(activity, ExamResultFragment())))
        // The test checks the question's container, the parent of its text view, for visibility
        // and alpha.
        val question = StudyScreens.find(activity.window.decorView) { it is TextView && it.text == "Отметить блок пройденным?" }!!.parent as View

        // showResult starts a fade; 100 ms later, mid-fade, showQuestion is called, and after a
        // further second the question must be fully visible and opaque.
        screen.showResult()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        screen.showQuestion()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, question.visibility)
        assertEquals(1f, question.alpha)
    }

    @Test
    fun workOnMistakesShufflesItsQuestionsIntoEveryOrderAlike() {
        // 60,000 shuffles of three items spread over 3! = 6 orders, about 10,000 each.
        val orders = (1..60_000).groupingBy { listOf(1, 2, 3).shuffled() }.eachCount()
        // All six orders must occur at least once.
        assertEquals(6, orders.size)
        // Each of the six orders comes up about 10000 times; a biased shuffle gives 8889 or 11111.
        assertTrue(orders.toString(), orders.values.all { it in 9_500..10_500 })
    }
}
