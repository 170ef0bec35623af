/*
 * Shows an exam result as a dialog whose content depends on the session type read from its
 * arguments. onCreate parses ExamResultArgs, decides pass or fail, may raise the course counter,
 * picks a ResultActions view, and wires its buttons to handleEvent. onCreateView builds that view
 * and adjusts it from the repository and the failed-question set. handleEvent dismisses the dialog
 * and reports an ExamResultState to the listener, or offers a purchase first. The listeners are
 * plain fields, so they must be set by the caller and are not restored when the fragment is
 * recreated.
 */
package app.training.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.course.CourseRepository
import app.di.AppDependencies
import app.ui.showPurchaseDialog
import features.PaidFeature
import org.jetbrains.anko.AnkoContext

class ExamResultFragment : DialogFragment() {

    private var contentView: ResultActions? = null
    private var args: ExamResultArgs? = null

    private var resultListener: ((ExamResultState) -> Unit)? = null
    private var destroyListener: (() -> Unit)? = null

    /**
     * Every session type uses the same 70% threshold, so 69 fails and 70 passes. Because the when
     * is exhaustive, a new Session subtype must be added here.
     */
    private fun isPassed(examType: Session, resultPercent: Int): Boolean {
        return when (examType) {
            is Session.BasicSession,
            is Session.PackTestSession,
            is Session.PackSession,
            is Session.CountSession,
            is Session.FailedQuestionsSession,
            is Session.ReviewSession,
            is Session.OtherSession -> resultPercent >= 70
        }
    }

    /**
     * Runs for button presses from the content view. When the dialog is dismissed, the listener
     * hears about it afterwards.
     */
    private fun handleEvent(event: ExamResultEvent) {
        when (event) {
            is ExamResultEvent.Dismiss -> {
                dismiss()
                resultListener?.invoke(ExamResultState.Closed)
            }
            is ExamResultEvent.OpenPack -> {
                // The dialog stays open here; the PassedScreen listener then calls showResult.
                CourseRepository.addItem(event.courseId, event.packId.id)
            }
            is ExamResultEvent.Retry -> {
                // nothing to do here
            }
            is ExamResultEvent.ReviewFailed -> {
                // Reviewing mistakes and going back to questions require the APP_FEATURES
                // purchase; without it the purchase offer is shown and the dialog stays open.
                if (AppDependencies.purchasesManager.isPurchased(PaidFeature.APP_FEATURES)) {
                    dismiss()
                    resultListener?.invoke(ExamResultState.ReviewQuestions(event.failedQuestions))
                } else {
                    showPurchaseDialog("Exam result (correction work)")
                }
            }
            is ExamResultEvent.BackToQuestions -> {
                if (AppDependencies.purchasesManager.isPurchased(PaidFeature.APP_FEATURES)) {
                    dismiss()
                    resultListener?.invoke(ExamResultState.ReturnToQuestions)
                } else {
                    showPurchaseDialog("Exam result (back to questions)")
                }
            }
        }
    }

    /**
     * Set this before the user acts; until then, results are dropped silently.
     */
    fun setResultListener(block: (ExamResultState) -> Unit) {
        resultListener = block
    }

    fun setDestroyListener(block: () -> Unit) {
        destroyListener = block
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are required and must come from ExamResultArgs.toBundle; without them this
        // throws.
        val bundle = arguments!!
        val args = ExamResultArgs(bundle)
        this.args = args
        val examType = args.examType
        val isPassed = isPassed(examType, args.resultPercent)

        // Only passed basic and review sessions raise the course counter. This runs in onCreate,
        // but a fragment recreated after a configuration change has counted its result already.
        if (savedInstanceState == null && isPassed && (examType is Session.BasicSession || examType is Session.ReviewSession)) {
            val courseId = examType.courseId

            CourseRepository.incrementCounter(courseId)
        }

        // Basic, Other and Review sessions get the summary view, pack tests get a pass or fail
        // screen, and the remaining types get ResultScreen.
        contentView = when (examType) {
            is Session.BasicSession -> {
                ResultSummaryView(args.successQuestions, args.questionsCount, args.resultPercent, isPassed)
            }
            is Session.PackTestSession -> {
                if (isPassed) {
                    PassedScreen(args.resultPercent).also { screen ->
                        screen.setOnNoListener {
                            // Retry does nothing in handleEvent, so answering no only switches the
                            // screen to its result.
                            handleEvent(ExamResultEvent.Retry())
                            screen.showResult()
                        }
                        screen.setOnYesListener {
                            handleEvent(ExamResultEvent.OpenPack(examType.courseId, examType.packId))
                            screen.showResult()
                        }
                    }
                } else {
                    BadResultScreen(args.resultPercent)
                }
            }
            is Session.CountSession,
            is Session.PackSession,
            is Session.FailedQuestionsSession -> {
                ResultScreen(args.resultPercent, isPassed)
            }
            is Session.OtherSession,
            is Session.ReviewSession -> {
                ResultSummaryView(args.successQuestions, args.questionsCount, args.resultPercent, isPassed)
            }
        }.apply {
            setCloseAction { handleEvent(ExamResultEvent.Dismiss()) }
            setReviewAction { handleEvent(ExamResultEvent.ReviewFailed(args.failedQuestions)) }
            setBackAction { handleEvent(ExamResultEvent.BackToQuestions) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = contentView
        // contentView is null only if onCreate did not run. The context must be attached, or this
        // throws.
        val view = contentView?.createView(AnkoContext.create(context!!, this))
        val args = args

        if (view != null && contentView != null && args != null) {
            val examType = args.examType
            // A PassedScreen is created only for pack tests. It hides its add-pack question when
            // the pack is already in the course, for example after the user has answered yes once.
            if (contentView is PassedScreen && examType is Session.PackTestSession) {
                val isPackAdded = CourseRepository.containsItem(examType.courseId, examType.packId.id)

                if (isPackAdded) {
                    contentView.hideQuestion()
                } else {
                    contentView.showQuestion()
                }
            }

            // Without failed questions, the review action has nothing to show, so its button is
            // hidden.
            if (args.failedQuestions.isEmpty()) {
                contentView.hideReviewButton()
            }
        }

        return view
    }

    /**
     * Runs on every destroy, including one caused by a configuration change.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyListener?.invoke()
    }
}
