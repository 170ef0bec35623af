/*
 * Opens the question-answering screen in one of two ways. Each way builds a QuestionsFragment with
 * module arguments, attaches it, then sets up the exam manager. The first starts a new exam for
 * the session. The second restores a saved questions state and always shows question numbers.
 */
package app.answerquestions

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import app.di.AppDependencies
import app.nav.navigateTo
import app.nav.replaceFragment
import app.training.session.Session

/**
 * Navigates to the QuestionsFragment (the question-answering screen).
 */
object AnswerQuestionsNavigator {

    @SuppressLint("CheckResult")
    fun openQuestions(examType: Session, showQuestionsNumber: Boolean, previousFragment: Fragment) {
        val newFragment = QuestionsFragment().apply {
            arguments = AnswerQuestionsModule(examType, showQuestionsNumber).toBundle()
        }
        previousFragment.attachFragment(newFragment)
        // The exam starts after the fragment is attached.
        AppDependencies.examManager.startExam(examType)
    }

    fun openQuestionsFromState(state: AnswerQuestionsState, previousFragment: Fragment) {
        val newFragment = QuestionsFragment().apply {
            arguments = AnswerQuestionsModule(state.examType, showQuestionsNumber = true).toBundle()
        }
        previousFragment.attachFragment(newFragment)
        AppDependencies.examManager.setState(state.examState)
    }

    private fun Fragment.attachFragment(fragment: Fragment) {
        // From an existing QuestionsFragment the new screen goes through navigateTo; from any
        // other fragment it goes through replaceFragment.
        if (this is QuestionsFragment) navigateTo(fragment) else replaceFragment(fragment)
    }
}
