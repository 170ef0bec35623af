/*
 * Builds the answer list for one exam question and records the user's answer to it. selectQuestion
 * subscribes to the exam manager's state stream, maps each state on the io scheduler into a
 * question header plus answer rows, and pushes the result to the models LiveData on the main
 * thread. A question found among the passed ones is drawn with result colouring; otherwise its
 * answers are drawn neutral. The answered flag is set either by that mapping or by submitAnswer,
 * and gates both a second submission and finishIfAnswered. Subscriptions collect in disposables
 * until onCleared.
 */
package app.answerquestions

import adapter.ListItem
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import answers.AnswerModel
import answers.AnswerState
import app.course.ExamViewModel as ExamManager
import app.course.ExamState
import app.di.AppDependencies
import app.questionlist.QuestionItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import quiz.model.PassedQuestion
import quiz.model.Question

internal class ExamViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Used as the lazy initializer below, so AppDependencies.examManager is read on first use of
     * examManager, not when the view model is built.
     */
    private object ExamManagerProvider : (() -> ExamManager) {
        override fun invoke(): ExamManager {
            return AppDependencies.examManager
        }
    }

    companion object {

        private fun buildStartModels(question: Question): List<ListItem> = ArrayList<ListItem>().apply {
            add(QuestionItem(question.number, question.text, false, question.imageRef))
            addAll(question.answers.map {
                AnswerModel(it.id, it.text, AnswerState.NOTHING)
            })
        }


        /**
         * Branch order matters: a correct pick hits SUCCESS before the FAILURE branch. Example:
         * answers 1, 2, 3 with 3 correct; picking 2 gives 1 NOTHING, 2 FAILURE, 3 RECLAIMED, while
         * picking 3 gives 3 SUCCESS and the rest NOTHING.
         */
        private fun buildResultModels(passedQuestion: PassedQuestion): List<ListItem> =
            ArrayList<ListItem>().apply {
                val question = passedQuestion.question
                add(QuestionItem(question.number, question.text, false, question.imageRef))

                addAll(question.answers.map {
                    when {
                        passedQuestion.isAnswerCorrect() && passedQuestion.answerId == it.id ->
                            AnswerModel(it.id, it.text, AnswerState.SUCCESS)
                        it.id == passedQuestion.answerId -> AnswerModel(
                            it.id, it.text, AnswerState.FAILURE
                        )
                        it.isCorrect -> AnswerModel(it.id, it.text, AnswerState.RECLAIMED)
                        else -> AnswerModel(it.id, it.text, AnswerState.NOTHING)
                    }
                })
            }

        /**
         * Matches on question.id, not question.number. A passed question wins over the plain
         * question in both states, so reopening an answered page shows results and marks it
         * answered. With no match, or in any other state, an empty Observable is returned and
         * flatMap emits nothing, leaving the current models untouched.
         */
        private fun mapExamState(viewModel: ExamViewModel,
            questionNumber: Int,
            examState: ExamState
        ): Observable<List<ListItem>> {
            if (examState is ExamState.ResultState) {
                // firstOrNull takes the first match if several passed entries share the id.
                val passedQuestion = examState.passedQuestions.firstOrNull {
                    it.question.id == questionNumber
                }

                if (passedQuestion != null) {
                    viewModel.answered = true
                    return Observable.just(buildResultModels(passedQuestion))
                }
            } else if (examState is ExamState.QuestionsState) {
                val question =
                    examState.questions.firstOrNull { it.id == questionNumber }
                val passedQuestion = examState.passedQuestions.firstOrNull {
                    it.question.id == questionNumber
                }

                if (passedQuestion != null) {
                    viewModel.answered = true
                    return Observable.just(buildResultModels(passedQuestion))
                }

                if (question != null) {
                    return Observable.just(buildStartModels(question))
                }
            }

            return Observable.empty()
        }

        private fun publishModels(viewModel: ExamViewModel, models: List<ListItem>) {
            viewModel.mutableModels.value = models
        }
    }

    private val mutableModels = MutableLiveData<List<ListItem>>()

    val models: LiveData<List<ListItem>>
        get() = mutableModels

    private val disposables = CompositeDisposable()

    private val examManager by lazy(ExamManagerProvider)

    /**
     * Id sent with submitAnswer; zero until selectQuestion is called.
     */
    private var selectedQuestionId = 0
    private var answered = false

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Ignored once answered, so a second tap cannot send a second answer. selectedQuestionId is the
     * number last given to selectQuestion.
     */
    fun submitAnswer(answerId: Int) {
        if (answered) {
            return
        }
        examManager.answerQuestion(selectedQuestionId, answerId)
        answered = true
    }

    /**
     * Returns true and asks AnswerQuestionsController to refresh only after this question has been
     * answered, either here or by a passed state seen in mapExamState.
     */
    fun finishIfAnswered(): Boolean {
        if (answered) {
            AnswerQuestionsController.refresh()
            return true
        }

        return false
    }

    fun selectQuestion(questionNumber: Int) {
        selectedQuestionId = questionNumber

        // Mapping runs off the main thread, and the switch back is needed because LiveData.value
        // may only be set on the main thread.
        examManager.observeState()
            .observeOn(Schedulers.io())
            .flatMap { mapExamState(this, questionNumber, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { publishModels(this, it) }
            .addTo(disposables)
    }
}
