/*
 * Robolectric tests that an unfinished exam is stored as it goes, survives a restart and reopens
 * where it stopped, and that the stored forms it depends on read back unchanged. restart() reruns
 * onCreate on the running application and opens the course again in a new activity. One test
 * round-trips every session kind through toExamProto, protobuf bytes and toExamDomain; another
 * checks that user data is read back. The last test starts a local CourseServer on a free port and
 * loads the second course format through app.course2.CourseRepository.
 */
package app

import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import app.ExamScreens.answer
import app.ExamScreens.answers
import app.ExamScreens.chooseExam
import app.ExamScreens.latest
import app.ExamScreens.modeRows
import app.ExamScreens.pager
import app.ExamScreens.progress
import app.ExamScreens.questionsScreen
import app.ExamScreens.shownQuestion
import app.ExamScreens.tapPage
import app.answerquestions.AnswerQuestionsState
import app.course.CourseRepository
import app.course.ExamState
import app.course.R as CourseR
import app.course.toExamDomain
import app.course.toExamProto
import app.di.AppDependencies
import app.ui.getProto
import app.training.session.Session
import com.rendalin.medical.core.utility.AnswerLinearLayout
import courseserver.CourseServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import quiz.model.Answer
import quiz.model.CourseId
import quiz.model.PackId
import quiz.model.PassedQuestion
import quiz.model.Question
import settings.ModuleSettings
import java.io.File
import java.net.ServerSocket
import app.exam.ExamState as ExamStateProto

/** Job 7: the unfinished exam is kept, survives a restart and reopens; the stored forms it rests on. */
@RunWith(RobolectricTestRunner::class)
class ExamResumeTest {

    private val basics = CourseId("basics")

    @Before fun server() = AppTestSupport.startServer()

    @After fun reset() = ExamScreens.reset()

    private fun restart(): MainActivity {
        (RuntimeEnvironment.getApplication() as App).onCreate()
        return AppTestSupport.launchCourse("basics")
    }

    @Test
    fun unfinishedExamSurvivesARestartAndReopensAtItsFirstUnansweredQuestion() {
        val activity = AppTestSupport.launchCourse("basics")
        chooseExam(activity, "По всем вопросам")
        val screen = questionsScreen(activity)
        // One wrong answer, then a tap to move on and a right answer: two passed questions, the
        // second remembered for later.
        answer(screen, correct = false)
        tapPage(screen)
        val second = shownQuestion(screen)
        answer(screen, correct = true)
        // The stored progress holds both answers before the screen is left.
        assertEquals(2, CourseRepository.observeExamInProgress().blockingFirst().single().examState.passedQuestions.size)
        activity.onBackPressed(); AppTestSupport.idle()
        // The positive button of the leave confirmation exits while keeping the exam.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppTestSupport.idle()
        // Row 0 of the modes list shows the unfinished exam with 2 of 30 answered.
        assertEquals(listOf("Экзамен", "2/30"), AppTestSupport.visibleTexts(modeRows(activity)[0]))
        // The restart below keeps the app's singletons, so what is stored is checked here.
        val stored = CourseRepository.sharedPreferences.getProto("examsInProgress-2019-1", ExamStateProto.parser())
        // toExamDomain decodes the stored protobuf; both answers are in it.
        assertEquals(2, toExamDomain(stored).examState.passedQuestions.size)

        val restarted = restart()
        val row = modeRows(restarted)[0].findViewById<RecyclerView>(R.id.works_list)
        // The inner list is given a size by hand so that its row view exists before it is read.
        row.measure(0, 0); row.layout(0, 0, 1080, 300)
        assertEquals(listOf("Экзамен", "2/30"), AppTestSupport.visibleTexts(row.getChildAt(0)))
        row.getChildAt(0).performClick()
        val reopened = questionsScreen(restarted)
        assertEquals("Пройдено 2 из 30 вопросов", progress(reopened))
        // Page index 2 is the third question, the first one after the two answered.
        AppTestSupport.waitFor("the first unanswered question") { pager(reopened).currentItem == 2 }
        val state = AppDependencies.examManager.observeState().blockingFirst() as ExamState.QuestionsState
        // Answered questions keep their order: index 1 is the one answered second.
        assertEquals(second.id, state.passedQuestions[1].question.id)
        // The shown page is the head of the remaining unanswered questions.
        assertEquals(state.questions.first().id, shownQuestion(reopened).id)
        AppTestSupport.waitFor("its answers") { answers(reopened).size == 4 }
        // The reopened page starts with no answer marked.
        assertTrue(answers(reopened).all { it.type == AnswerLinearLayout.AnswerType.DEFAULT })
    }

    @Test
    fun userDataIsReadBackAfterARestart() {
        AppTestSupport.launchCourse("basics")
        // Each write is awaited with get() so that it is stored before the restart.
        CourseRepository.addItem(basics, 1).get()
        CourseRepository.addItem(basics, 102).get()
        CourseRepository.addCompletedItem(basics, 5).get()
        CourseRepository.incrementCounter(basics).get()
        restart()
        assertEquals(setOf(1, 102), latest(CourseRepository.observeItemIds(basics)))
        // The completed item, 5, is read back through observeOtherIds.
        assertEquals(setOf(5), latest(CourseRepository.observeOtherIds(basics)))
        assertEquals(1, latest(CourseRepository.observeCounter(basics)))
    }

    /**
     * Turns a session's bundle into sorted key=value strings, with int arrays as sorted lists, so
     * sessions compare by content and a set's order does not matter.
     */
    private fun describe(session: Session) = session.toBundle().let { bundle ->
        bundle.keySet().sorted().map { key -> key + "=" + bundle.get(key).let { if (it is IntArray) it.sorted() else it } }
    }

    @Test
    fun everySessionKindOfAnUnfinishedExamIsStoredAndReadBack() {
        val q1 = Question(7, 3, "Вопрос", listOf(Answer(70, "а", false), Answer(71, "б", true)), "http://x/img7.jpg")
        val q2 = Question(8, 4, "Другой", listOf(Answer(80, "в", true), Answer(81, "г", false)), "")
        val sessions = listOf(
            Session.BasicSession(basics), Session.PackTestSession(basics, PackId(2), 15), Session.PackSession(basics, PackId(101)),
            Session.CountSession(basics, 12), Session.FailedQuestionsSession(basics, setOf(3, 9)),
            Session.ReviewSession(basics), Session.OtherSession(basics))
        for (session in sessions) {
            // One unanswered question plus one answered question with answer 70 chosen.
            val saved = AnswerQuestionsState(session, ExamState.QuestionsState(listOf(q2), listOf(PassedQuestion(q1, 70))))
            // A full round trip through serialized bytes, not just the in-memory proto object.
            val read = toExamDomain(ExamStateProto.parser().parseFrom(toExamProto(saved).toByteArray()))
            // The stored form has one kind for both exams of passed items: they come back as the blocks exam.
            val expected = if (session is Session.OtherSession) Session.ReviewSession(basics) else session
            assertEquals(describe(expected), describe(read.examType))
            assertEquals(saved.examState.questions, read.examState.questions)
            assertEquals(saved.examState.passedQuestions, read.examState.passedQuestions)
        }
    }

    @Test
    fun secondCourseFormatLoadsItsQuestionsAndTopics() {
        // Port 0 makes the system pick a free port; the socket is closed by use before the server
        // binds that port.
        val port = ServerSocket(0).use { it.localPort }
        val server = CourseServer(File("example/courses"), true).start(port)
        // A global setting, so it is turned back off in finally even when an assertion fails.
        ModuleSettings.setMoscow(true)
        try {
            val application = RuntimeEnvironment.getApplication()
            val repository = app.course2.CourseRepository(application.getString(CourseR.string.container_name), "http://127.0.0.1:$port")
            // Shares the app's questions storage delegate with this repository.
            repository.delegate = AppDependencies.questionsStorage.delegate
            val course = repository.loadSections().blockingGet().flatMap { it.courses }.first { it.id == basics }
            // The course is prefetched before its questions and pack are loaded.
            repository.prefetchCourse(course).blockingAwait()
            val questions = repository.loadQuestions(basics).blockingGet()
            assertEquals(30, questions.size)
            // Question 1 has four answers, and only the third is correct.
            assertEquals(listOf(false, false, true, false), questions.first { it.id == 1 }.answers.map { it.isCorrect })
            assertTrue(questions.first { it.id == 1 }.imageRef.endsWith("/img1.jpg"))
            // Pack 102 holds questions 16 to 19, in that order.
            assertEquals((16..19).toList(), repository.loadPack(basics, PackId(102)).blockingGet().questions.map { it.id })
        } finally {
            ModuleSettings.setMoscow(false)
            server.stop()
        }
    }
}
