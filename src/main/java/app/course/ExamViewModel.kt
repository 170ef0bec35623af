/*
 * Runs one exam as a stream of ExamState values. startExam publishes loading and then the loaded
 * questions. Each answerQuestion call moves one question from the pending list to the answered
 * list, and the last answer also publishes the score. Observers read states through observeState,
 * and setState replaces the question state directly.
 */
package app.course

import android.annotation.SuppressLint
import app.training.session.Session
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import quiz.model.PassedQuestion
import quiz.model.Question

class ExamViewModel {

    /**
     * The subject starts Idle and hands the latest state to each new observer. answerQuestion
     * reads the current value from it.
     */
    private val examStateSubject = BehaviorSubject.createDefault<ExamState>(ExamState.Idle)

    /**
     * Each question gets its own copy of its answers list, so the exam does not share that list
     * with the loaded source.
     */
    private fun copyQuestions(questions: List<Question>) = questions.map {
        it.copy(answers = it.answers.toList())
    }

    private fun publishQuestions(questions: List<Question>) =
        examStateSubject.onNext(ExamState.QuestionsState(questions, listOf()))

    fun answerQuestion(questionId: Int, answerId: Int) {
        // The call does nothing outside the question state, or when the id is unknown or has
        // already been answered.
        val state = examStateSubject.value as? ExamState.QuestionsState ?: return
        val question = state.questions.find { it.id == questionId } ?: return
        val passedQuestions = state.passedQuestions.toMutableList()
        passedQuestions.add(PassedQuestion(question, answerId))
        val remainingQuestions = state.questions.filter { it.id != questionId }

        if (remainingQuestions.isEmpty()) {
            // All questions answered: publish the final state, then the result
            val correct = passedQuestions.filter { it.isAnswerCorrect() }.size
            val total = passedQuestions.size
            // The percentage is truncated: 7 correct out of 9 gives 77.7, which is stored as 77.
            // Total is at least one here because an answer was just added.
            val percent = (correct.toDouble() / total.toDouble() * 100).toInt()
            val failedQuestionIds = passedQuestions.filter { !it.isAnswerCorrect() }.map { it.question.id }.toSet()
            examStateSubject.onNext(ExamState.QuestionsState(remainingQuestions, passedQuestions))
            examStateSubject.onNext(ExamState.ResultState(correct, total, percent, failedQuestionIds, passedQuestions))
        } else {
            examStateSubject.onNext(ExamState.QuestionsState(remainingQuestions, passedQuestions))
        }
    }

    fun observeState(): Observable<ExamState> = examStateSubject.hide()

    fun setState(state: ExamState.QuestionsState) = examStateSubject.onNext(state)

    @SuppressLint("CheckResult")
    fun startExam(examType: Session) {
        // Loading is shown until the question list arrives; the exam then starts with no answers.
        examStateSubject.onNext(ExamState.LoadingState)
        examType.createQuestionSource().load()
            .map { copyQuestions(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ questions -> publishQuestions(questions) }, {
                // A failed load leaves the exam in LoadingState.
            })
    }

}
