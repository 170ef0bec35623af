/*
 * Builds the state of a course's mode screen. loadCourses seeds a Loading state and subscribes to
 * the course download manager, whose events set Loading or Error or, once a course is ready, call
 * loadCourse. loadCourse combines five per-course streams in buildListItems into an ordered list
 * of cards, wraps it in ModesState.Content and writes it into the LiveData that getState exposes.
 * Failures in that stream become a RetryException that handleError turns into an Error state
 * carrying the retry action. coursesListRouter must be set before any retry action runs, and
 * release disposes both kinds of subscription.
 */
package app.courses

import android.app.Application
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan

import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import app.course.CourseDownloadManager
import app.course.CourseRepository
import app.course.AppSettings

import app.answerquestions.AnswerQuestionsNavigator
import app.answerquestions.AnswerQuestionsState

import app.di.AppDependencies

import courselist.CourseNavigator

import quiz.model.Course
import quiz.model.CourseId

import app.ui.card.CardModel

import app.exam2.CurrentWorkModel

import adapter.ListItem

import app.ui.appendSpanned

import app.ui.mutateValue
import app.ui.BlockWithArg
import app.ui.LambdaAction

class CoursesListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Must be assigned by the owner before openCourse or any error retry action runs; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var coursesListRouter: CourseNavigator

    private val coursesManager = AppDependencies.coursesManager
    private val questionsStorage = AppDependencies.questionsStorage
    private val progressRepository = AppDependencies.downloadedDataStorage
    private val tasksRepository = AppDependencies.multiCasesStorage

    /**
     * Holds only the current course stream; loadCourse disposes it before replacing it, so at most
     * one course list is being built at a time.
     */
    private var courseDisposable: Disposable? = null
    private val disposables = CompositeDisposable()

    private val state = MutableLiveData<ModesScreenState>()

    /**
     * combineLatest emits nothing until each of the five sources has emitted once, then rebuilds
     * the whole list whenever any of them changes. Items come out in a fixed order: the works row
     * only when this course has exams in progress, then the exam, training, search and favorites
     * cards, then the tasks card only when hasTasks is true.
     */
    private fun buildListItems(courseId: CourseId) =
            Observables.combineLatest(
                    questionsStorage.loadQuestions(courseId)
                            .toObservable()
                            .observeOn(AndroidSchedulers.mainThread()),
                    CourseRepository.observeExamInProgress()
                            .map { exams -> filterByCourse(courseId, exams) },
                    tasksRepository.observeHasTasks(courseId),
                    CourseRepository.observeItemIds(courseId),
                    CourseRepository.observeCounter(courseId)
            ) { questions, exams, hasTasks, answer, counter ->
                mutableListOf<ListItem>().apply {
                    val questionsAmount = questions.size

                    // ids up to the block count are blocks, ids from 100 up are topics
                    val learnedBlocks = answer.count { id -> id <= questionsAmount / 100 + 1 }
                    val topics = answer.count { id -> id >= 100 }

                    val examItemsAmount =
                            if (AppSettings.isSmallScreen) 50
                            else 80

                    val examSpanString = SpannableStringBuilder().apply {
                        append("Возможность испытать свои силы в реальном экзамене, будет выбрано $examItemsAmount случайных вопросов из $questionsAmount.\n\n")
                        appendSpanned("Экзамен успешно сдан $counter раз(а)", TypefaceSpan("sans-serif"), StyleSpan(Typeface.BOLD))
                    }

                    val trainingSpanString = SpannableStringBuilder().apply {
                        append("Режим тренировки предназначен для последовательного изучения вопросов. \n\n")
                        appendSpanned(
                                "Вы выучили блоков: $learnedBlocks",
                                TypefaceSpan("sans-serif"),
                                StyleSpan(Typeface.BOLD)
                        )

                        // The topics line and its preceding newline are added only when questions
                        // are stored for the course, the same check hasStartedCourse makes.
                        if (questionsStorage.hasQuestions(courseId)) {
                            append("\n")

                            appendSpanned(
                                    "Вы выучили тем: $topics",
                                    TypefaceSpan("sans-serif"),
                                    StyleSpan(Typeface.BOLD)
                            )
                        }
                    }

                    if (exams.isNotEmpty()) {
                        // Each exam passes its passed count and a total of remaining plus passed
                        // questions, so 3 passed and 17 remaining give 3 and 20; its fragment
                        // factory is built here from the same exam state.
                        val worksExamModels = exams.map { exam ->
                            CurrentWorkModel(exam.examType, exam.examState.passedQuestions.size, exam.examState.questions.size + exam.examState.passedQuestions.size, fragmentFactory(exam))
                        }

                        add(WorksModel(worksExamModels))
                    }

                    add(
                            CardModel(
                                    CardMode.EXAM,
                                    examSpanString
                            )
                    )

                    add(
                            CardModel(
                                    CardMode.TRAINING,
                                    trainingSpanString
                            )
                    )

                    add(
                            CardModel(
                                    CardMode.SEARCH,
                                    "Поиск по всем тестам поможет вам быстро найти нужный вопрос в любой момент!"
                            )
                    )

                    add(
                            CardModel(
                                    CardMode.FAVORITES,
                                    "Добавляйте плохо запоминающиеся вопросы в избранное и прорешивайте их отдельно!"
                            )
                    )

                    if (hasTasks) {
                        add(
                                CardModel(
                                        CardMode.TASKS,
                                        "Удобная навигация по всем задачам"
                                )
                        )
                    }
                }
            }

    /**
     * Keeps only exams whose examType belongs to this course, so exams from other courses never
     * reach the works row.
     */
    private fun filterByCourse(courseId: CourseId, exams: List<AnswerQuestionsState>) = exams.filter { it.examType.courseId == courseId }

    private fun openCourse(courseId: CourseId) {
        // Marks the course as opened before routing to the course list; this is the action that
        // the RetryException built in loadCourse carries.
        progressRepository.markOpened(courseId)

        coursesListRouter.showCourseList()
    }

    private fun loadCourse(course: Course) {
        courseDisposable?.dispose()

        // The onErrorReturn lambda throws instead of returning a value, so RxJava signals a
        // CompositeException holding both the original error and the RetryException. That is why
        // handleError also searches inside CompositeException.
        courseDisposable =
                buildListItems(course.id)
                        .map { screenState ->
                            ModesState.Content(course, screenState)
                        }
                        // any failure becomes a retryable error that reopens the course
                        .onErrorReturn { throwable ->
                            throw RetryException(LambdaAction { openCourse(course.id) })
                        }
                        .subscribe({ screenState ->
                            applyCourseState(screenState)
                        }, { throwable ->
                            handleError(throwable)
                        })
    }

    private fun applyCourseState(courseState: ModesState) {
        // Replaces only courseState and keeps the other fields of the current screen state.
        state.mutateValue { copy(courseState = courseState) }
    }

    /**
     * Captures the exam state now and opens its questions only when the returned block is invoked
     * with its argument.
     */
    private fun fragmentFactory(examState: AnswerQuestionsState): BlockWithArg<Fragment> = BlockWithArg {
        AnswerQuestionsNavigator.openQuestionsFromState(examState, it)
    }

    /**
     * A bare RetryException becomes an Error state directly. For a CompositeException, the first
     * RetryException inside is used, and if none is found the state is left as it was.
     */
    private fun handleError(error: Throwable) {
        if (error is RetryException) {
            state.mutateValue {
                copy(courseState = ModesState.Error(error.retryCommand))
            }
        } else if (error is CompositeException) {
            val retryException = error.exceptions.filterIsInstance<RetryException>().firstOrNull()

            if (retryException != null) {
                state.mutateValue {
                    copy(courseState = ModesState.Error(retryException.retryCommand))
                }
            }
        }
    }

    /**
     * Download-manager events drive the screen. A ready course starts loadCourse, a download error
     * offers a retry that returns to the course list, and loading or idle resets the screen to
     * Loading, even if content was already shown.
     */
    private fun handleCoursesEvent(event: CourseDownloadManager.CourseState) {
        when (event) {
            is CourseDownloadManager.CourseState.ReadyState -> {
                loadCourse(event.course)
            }
            is CourseDownloadManager.CourseState.ErrorState -> {
                state.mutateValue {
                    copy(
                            courseState = ModesState.Error(
                                    LambdaAction {
                                        coursesListRouter.showCourseList()
                                    }
                            )
                    )

                }
            }
            is CourseDownloadManager.CourseState.LoadingState, is CourseDownloadManager.CourseState.IdleState -> {
                state.mutateValue {
                    copy(
                            courseState = ModesState.Loading
                    )
                }
            }
        }
    }

    fun release() {
        // The download-state subscription lives in disposables; the course stream is held in
        // courseDisposable, so both are released.
        disposables.clear()
        courseDisposable?.dispose()
    }

    fun loadCourses() {
        // Set before subscribing, so the handlers' copy calls start from an existing
        // ModesScreenState.
        state.value = ModesScreenState(ModesState.Loading)

        coursesManager.observeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleCoursesEvent)
                .addTo(disposables)

        // The subscription is made first, so state changes caused by the refresh and the stale
        // check are observed.
        coursesManager.refresh()
        coursesManager.startStaleCheck()
    }

    /**
     * Exposed as read-only LiveData, so observers can read the state but only this view model
     * writes it.
     */
    fun getState(): LiveData<ModesScreenState> = state

    fun hasStartedCourse(courseId: CourseId) = questionsStorage.hasQuestions(courseId)
}
