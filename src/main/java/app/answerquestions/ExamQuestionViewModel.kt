/*
 * Drives an exam screen in which loadExam subscribes to the exam manager's state stream and to the
 * course repository, and results reach the UI only through LiveData set with postValue, because
 * several streams run off the main thread. Each questions state records question ids, the question
 * count and progress, and saves or clears the exam in progress. Combined with invalidateSubject,
 * that state is rebuilt into numbered status items. A result state travels through
 * completeExamSubject to AnswerQuestionsController.show. selectedIndex, questionCount and
 * examState are shared between these callbacks and the public methods, which depend on state that
 * only loadExam's subscriptions fill in.
 */
package app.answerquestions

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.course.CourseRepository
import app.course.ExamState
import app.di.AppDependencies
import app.training.session.ExamResultArgs
import app.training.session.Session
import app.ui.LambdaAction
import features.PaidFeature
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import quiz.model.CourseId
import select.SelectItem as QuestionStatusItem
import select.SelectState as AnswerStatus

class ExamQuestionViewModel(application: Application) : AndroidViewModel(application) {

    private val _questionNumbers = MutableLiveData<List<Int>>()
    private val _answerItems = MutableLiveData<List<QuestionStatusItem>>()
    private val _currentQuestionIndex = MutableLiveData<Int>()
    private val _progress = MutableLiveData<Pair<Int, Int>>()
    private val _isFavoriteQuestion = MutableLiveData<Boolean>()
    private val _navigateNextEvent = MutableLiveData<Unit>()

    val questionNumbers: LiveData<List<Int>> get() = _questionNumbers
    val answerItems: LiveData<List<QuestionStatusItem>> get() = _answerItems
    val currentQuestionIndex: LiveData<Int> get() = _currentQuestionIndex
    val progress: LiveData<Pair<Int, Int>> get() = _progress
    val isFavoriteQuestion: LiveData<Boolean> get() = _isFavoriteQuestion
    val navigateNextEvent: LiveData<Unit> get() = _navigateNextEvent

    private val disposables = CompositeDisposable()
    private lateinit var currentCourseId: CourseId
    private var examState: ExamState = ExamState.Idle
    private val examManager by lazy { AppDependencies.examManager }
    private val courseRepository by lazy { CourseRepository }
    /**
     * Position of the selected question in the status list; only setCurrentIndex changes it, and
     * it is read when building items and in next.
     */
    private var selectedIndex: Int = 0
    /**
     * Answered plus remaining questions in the latest questions state; it stays zero until one
     * arrives, which makes setCurrentIndex ignore every index.
     */
    private var questionCount = 0

    /**
     * Starts with a value so the combined stream in loadExam builds items as soon as the first
     * questions state arrives; later emissions rebuild them with the new selection.
     */
    private val invalidateSubject: BehaviorSubject<Unit> = BehaviorSubject.createDefault(Unit)
    /**
     * A PublishSubject delivers only to current subscribers, so a result emitted before loadExam
     * subscribes is dropped.
     */
    private val completeExamSubject = PublishSubject.create<ExamState.ResultState>()
    /**
     * Zero stands for no selected question, and toggleFavorite does nothing while it holds zero.
     */
    private val currentQuestionIdSubject = BehaviorSubject.createDefault<Int>(0)

    /**
     * Disposes every subscription made in loadExam.
     */
    override fun onCleared() {
        disposables.dispose()
    }

    fun hasAppFeatures(): Boolean = AppDependencies.purchasesManager.isPurchased(PaidFeature.APP_FEATURES)

    fun next() {
        // Example: with 10 questions and selectedIndex 9, a finished exam re-emits its result so
        // the result screen opens again; in every other case, including a last question whose exam
        // is not yet in a result state, the UI is told to move on.
        if (selectedIndex == questionCount - 1) {
            (examState as? ExamState.ResultState)?.let {
                completeExamSubject.onNext(it)
                return
            }
        }
        _navigateNextEvent.postValue(Unit)
    }

    fun toggleFavorite() {
        if (currentQuestionIdSubject.value != 0) {
            // Relies on publishFavorite having already posted a flag for the current question;
            // that flag decides whether the id is removed or added.
            if (isFavoriteQuestion.value!!) {
                courseRepository.removeCompletedItem(currentCourseId, currentQuestionIdSubject.value!!)
            } else {
                courseRepository.addCompletedItem(currentCourseId, currentQuestionIdSubject.value!!)
            }
        }
    }


    fun setCurrentIndex(index: Int) {
        // Indexes at or past questionCount are ignored. The invalidate emission rebuilds the
        // status items with the new selection, and the id emission updates the favorite flag.
        if (index < questionCount) {
            selectedIndex = index
            invalidateSubject.onNext(Unit)
            currentQuestionIdSubject.onNext(_questionNumbers.value!![selectedIndex])
        }
    }

    fun loadExam(examType: Session) {
        // Subscribes once per screen: a later resume would replay a finished exam, showing its
        // result again and counting a passed exam twice.
        if (disposables.size() > 0) return
        currentCourseId = examType.courseId
        // Only questions states pass, so results and other states never rebuild the status list,
        // and the work moves onto the computation scheduler.
        val progressObservable = examManager.observeState().observeOn(Schedulers.computation()).filter { isQuestionsState(it) }

        // combineLatest re-emits the latest exam state whenever a new state or an invalidate
        // arrives, so a change of selection redraws the items without a new exam state.
        Observables.combineLatest(invalidateSubject.observeOn(Schedulers.computation()), progressObservable) { _, state -> state }
            .flatMap {
                answerItemsOf(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::publishAnswerItems)
            .addTo(disposables)

        // This subscription has no observeOn, so handleExamState runs on whichever thread the exam
        // manager emits on; its LiveData updates go through postValue.
        examManager.observeState().subscribe {
            handleExamState(examType, it)
        }.addTo(disposables)

        // The favorite flag is the question id's membership in the repository's id set;
        // distinctUntilChanged posts it only when it flips.
        Observables.combineLatest(currentQuestionIdSubject, courseRepository.observeOtherIds(examType.courseId)) { questionId, favorites ->
            favorites.contains(questionId)
        }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::publishFavorite)
            .addTo(disposables)

        completeExamSubject.subscribe {
            handleCompletedExam(examType, it)
        }.addTo(disposables)
    }

    private fun isQuestionsState(state: ExamState): Boolean {
        return state is ExamState.QuestionsState
    }

    private fun answerItemsOf(state: ExamState): Observable<List<QuestionStatusItem>> {
        return if (state is ExamState.QuestionsState) {
            Observable.just(buildAnswerItems(state))
        } else {
            Observable.empty()
        }
    }

    private fun publishAnswerItems(items: List<QuestionStatusItem>) {
        _answerItems.postValue(items)
    }

    private fun handleExamState(examType: Session, state: ExamState) {
        val prevState = examState
        examState = state
        if (state is ExamState.QuestionsState) {
            // Ids of the answered questions followed by the id of the current one
            _questionNumbers.postValue(
                state.passedQuestions.map { it.question.id }.toMutableList().apply {
                    // Example: passed ids 12 and 7 with current question 30 give [12, 7, 30]; with
                    // no questions left nothing is appended.
                    state.questions.firstOrNull()?.let { add(it.id) }
                }
            )
            questionCount = state.passedQuestions.size + state.questions.size
            // Example: 4 answered and 6 remaining post the pair (4, 10).
            _progress.postValue(
                state.passedQuestions.size to state.passedQuestions.size + state.questions.size
            )
            // An exam with nothing answered is not kept as in progress; once a question is
            // answered the whole state is saved together with its session.
            if (state.passedQuestions.isEmpty()) {
                courseRepository.clearExamInProgress()
            } else {
                courseRepository.saveExamInProgress(AnswerQuestionsState(examType, state))
            }
            // Only the first questions state after Idle that already has answers, as when a saved
            // exam resumes, moves the UI to the first unanswered position; 4 answered gives index
            // 4.
            if (prevState is ExamState.Idle && state.passedQuestions.isNotEmpty()) {
                _currentQuestionIndex.postValue(state.passedQuestions.size)
            }
        } else if (state is ExamState.ResultState) {
            // The saved exam is cleared before the result goes to completeExamSubject, whose
            // subscriber opens the result screen.
            courseRepository.clearExamInProgress()
            completeExamSubject.onNext(state)
        }
    }

    private fun publishFavorite(value: Boolean) {
        _isFavoriteQuestion.postValue(value)
    }

    private fun handleCompletedExam(examType: Session, state: ExamState.ResultState) {
        AnswerQuestionsController.show(
            ExamResultArgs(
                examType,
                state.correctCount,
                state.total,
                state.percent,
                state.failedQuestions
            )
        )
    }


    private fun publishQuestionIndex(i: Int) {
        _currentQuestionIndex.postValue(i)
    }

    /**
     * Example: 3 answered, 2 remaining and selectedIndex 3 give items numbered 1 to 3 marked
     * correct or incorrect, then item 4 unmarked and selected with an action posting index 3, then
     * item 5 with an action that does nothing. Item numbers are one-based while indexes are
     * zero-based.
     */
    private fun buildAnswerItems(examState: ExamState.QuestionsState): List<QuestionStatusItem> {
        val items = arrayListOf<QuestionStatusItem>()
        examState.passedQuestions.forEachIndexed { index, it ->
            val selected = index == selectedIndex
            // Tapping an answered item only posts its index; selectedIndex changes only when
            // setCurrentIndex is called.
            val action = LambdaAction { publishQuestionIndex(index) }
            if (it.isAnswerCorrect()) {
                items.add(QuestionStatusItem(index + 1, AnswerStatus.CORRECT, selected, action))
            } else {
                items.add(QuestionStatusItem(index + 1, AnswerStatus.INCORRECT, selected, action))
            }
        }
        // The answered items are copied out so the same list can be refilled with the unanswered
        // ones, which are then appended after them.
        val currentResult = items.toMutableList()
        items.clear()
        // Of the unanswered questions only the first one can be opened
        examState.questions.forEachIndexed { index, it ->
            val selected = currentResult.size + index == selectedIndex
            val action = if (index == 0) LambdaAction {
                publishQuestionIndex(currentResult.size + index)
            } else LambdaAction {}
            items.add(QuestionStatusItem(currentResult.size + index + 1, AnswerStatus.UNSPECIFIED, selected, action))
        }
        currentResult.addAll(items)
        return currentResult
    }
}
