package app

import android.app.Dialog
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.answerquestions.AnswerOneQuestionFragment
import app.answerquestions.QuestionsFragment
import app.answerquestions.QuestionsPagerAdapter
import app.answerquestions.AnswerQuestionsController
import app.course.CourseRepository
import app.course.ExamState
import app.di.AppDependencies
import com.rendalin.medical.core.utility.AnswerLinearLayout
import features.PaidFeature
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import quiz.model.Question

/** Drives the modes list, the exam-type dialog and the questions screen as a user does (jobs 4 to 7). */
object ExamScreens {

    /** Undoes what the exam tests leave in the app's singletons, which outlive one test. */
    fun reset() {
        AppTestSupport.finishActivities()
        CourseRepository.clearExamInProgress().get()
        AnswerQuestionsController.setModuleRef(null)
    }

    /** The value [source] gives now; sources that deliver on the main looper get it run. */
    fun <T : Any> latest(source: io.reactivex.Observable<T>): T {
        var value: T? = null
        val subscription = source.subscribe { value = it }
        AppTestSupport.idle()
        subscription.dispose()
        return value!!
    }

    fun buy(feature: PaidFeature = PaidFeature.APP_FEATURES) {
        (RuntimeEnvironment.getApplication() as App).billingApi.markPurchased(feature)
        AppDependencies.purchasesManager.refreshPurchases()
        AppTestSupport.idle()
    }

    fun modeRows(activity: MainActivity): List<View> {
        val modes = activity.findViewById<RecyclerView>(R.id.modes_list)
        AppTestSupport.waitFor("the modes list") { modes.isShown && modes.adapter!!.itemCount > 0 }
        modes.measure(0, 0); modes.layout(0, 0, 1080, 5000)
        return (0 until modes.childCount).map { modes.getChildAt(it) }
    }

    fun modesTexts(activity: MainActivity) = modeRows(activity).flatMap { AppTestSupport.visibleTexts(it) }

    fun card(activity: MainActivity, title: String) =
        modeRows(activity).first { AppTestSupport.visibleTexts(it).firstOrNull() == title }

    fun dialogTexts(dialog: Dialog = ShadowDialog.getLatestDialog()) = AppTestSupport.visibleTexts(dialog.window!!.decorView)

    /** Taps the exam card and answers the exam-type dialog with [choice]; returns the dialog's choices. */
    fun chooseExam(activity: MainActivity, choice: String): List<String> {
        card(activity, "Экзамен").performClick()
        AppTestSupport.idle()
        val list = ShadowDialog.getLatestDialog().window!!.decorView.findViewById<ListView>(androidx.appcompat.R.id.select_dialog_listview)
        val choices = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        list.performItemClick(null, choices.indexOf(choice), 0)
        AppTestSupport.idle()
        return choices
    }

    fun questionsScreen(activity: MainActivity): QuestionsFragment {
        AppTestSupport.waitFor("the questions screen") {
            activity.supportFragmentManager.fragments.lastOrNull() is QuestionsFragment && progress(current(activity)).isNotEmpty()
        }
        val screen = current(activity)
        AppTestSupport.waitFor("the question page") { runCatching { answers(screen).isNotEmpty() }.getOrDefault(false) }
        return screen
    }

    private fun current(activity: MainActivity) = activity.supportFragmentManager.fragments.last() as QuestionsFragment

    fun progress(screen: QuestionsFragment) = screen.view?.findViewById<android.widget.TextView>(R.id.progress_text)?.text?.toString().orEmpty()

    fun pager(screen: QuestionsFragment): ViewPager = screen.requireView().findViewById(R.id.view_pager)

    fun page(screen: QuestionsFragment) = screen.childFragmentManager
        .findFragmentByTag("android:switcher:${R.id.view_pager}:${pager(screen).currentItem}") as AnswerOneQuestionFragment

    /** The answer rows of the page shown, in the question's answer order. */
    fun answers(screen: QuestionsFragment): List<AnswerLinearLayout> {
        val list = page(screen).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it) as? AnswerLinearLayout }
    }

    /** The question of the page shown, as the exam holds it. */
    fun shownQuestion(screen: QuestionsFragment): Question {
        val id = (pager(screen).adapter as QuestionsPagerAdapter).questionNumbers[pager(screen).currentItem]
        val state = AppDependencies.examManager.observeState().blockingFirst() as ExamState.QuestionsState
        return (state.questions + state.passedQuestions.map { it.question }).first { it.id == id }
    }

    /** Taps the correct answer, or a wrong one, of the page shown and waits for the marks. */
    fun answer(screen: QuestionsFragment, correct: Boolean) {
        val question = shownQuestion(screen)
        val index = question.answers.indexOfFirst { it.isCorrect == correct }
        answers(screen)[index].performClick()
        AppTestSupport.waitFor("the marks") { answers(screen).any { it.type != AnswerLinearLayout.AnswerType.DEFAULT } }
    }

    /** A tap on the answered page, which goes on to the next question. */
    fun tapPage(screen: QuestionsFragment) {
        val list = page(screen).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        AppTestSupport.idle()
    }

    /** Answers the shown question and goes on, [corrects] times right then the rest wrong, until the exam ends. */
    fun answerAll(screen: QuestionsFragment, total: Int, corrects: Int) {
        for (i in 0 until total) {
            AppTestSupport.waitFor("question ${i + 1}") { runCatching { answers(screen).isNotEmpty() && answers(screen).all { it.type == AnswerLinearLayout.AnswerType.DEFAULT } }.getOrDefault(false) }
            answer(screen, i < corrects)
            tapPage(screen)
        }
    }
}
