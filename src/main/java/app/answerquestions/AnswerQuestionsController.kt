package app.answerquestions

import androidx.fragment.app.DialogFragment
import app.nav.NavHost
import app.training.session.ExamResultArgs
import app.training.session.ExamResultFragment
import app.training.session.ExamResultState
import app.training.session.Session
import java.lang.ref.WeakReference

/**
 * Holds a weak reference to the current QuestionsFragment and the exam-result module.
 */
object AnswerQuestionsController {

    /**
     * Weak references keep this singleton from holding fragments alive after they are destroyed.
     */
    private var fragmentRef: WeakReference<QuestionsFragment>? = null
    private var moduleRef: WeakReference<ExamResultFragment>? = null

    val fragmentRefOrNull: WeakReference<QuestionsFragment>? get() = fragmentRef

    fun setModuleRef(ref: WeakReference<ExamResultFragment>?) {
        moduleRef = ref
    }

    fun setFragment(fragment: QuestionsFragment) {
        fragmentRef = WeakReference(fragment)
    }

    fun clearFragment() {
        fragmentRef = null
    }

    fun refresh() {
        fragmentRef?.get()?.reset()
    }

    /**
     * Sets up and shows the exam-result fragment.
     *
     * @param module exam result parameters
     */
    fun show(module: ExamResultArgs) {
        // A second call while a result screen is still alive does nothing, so only one result
        // screen exists at a time.
        if (moduleRef?.get() != null) return          // result screen already shown
        // Without a live questions screen there is no activity to show the result in, so the call
        // is dropped.
        val qFragment = fragmentRef?.get() ?: return
        val navHost = qFragment.activity as? NavHost ?: return

        val resultFragment = ExamResultFragment()
            .apply { arguments = module.toBundle() }

        resultFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        resultFragment.setResultListener { event ->
            val fragment = fragmentRefOrNull?.get() ?: return@setResultListener
            when (event) {
                is ExamResultState.Closed -> {
                    // Skipped when the fragment is detached or has no activity, since there is no
                    // activity to act on.
                    if (fragment.isDetached || fragment.activity == null) return@setResultListener
                    fragment.fragmentManager?.popBackStack()
                }
                is ExamResultState.ReviewQuestions -> AnswerQuestionsNavigator.openQuestions(
                    Session.FailedQuestionsSession(module.examType.courseId, event.questions),
                    true,
                    fragment,
                )
                is ExamResultState.ReturnToQuestions -> {}
            }
        }
        // Clearing the reference on destroy lets the next show call open a new result screen.
        resultFragment.setDestroyListener { setModuleRef(null) }

        // The reference is set before showing so a repeated call during the show is rejected by
        // the guard above.
        moduleRef = WeakReference(resultFragment)
        navHost.showDialog(resultFragment)
    }
}
