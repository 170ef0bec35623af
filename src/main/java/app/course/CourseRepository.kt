package app.course

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.util.Base64
import app.answerquestions.AnswerQuestionsState
import app.exam.CoursesInfo
import app.exam.ExamState
import app.ui.getProto
import app.ui.minus
import app.ui.plus
import app.ui.putProto
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.ReplaySubject
import org.jetbrains.anko.doAsync
import quiz.model.CourseId
import quiz.model.CourseUserData
import quiz.model.QuizContent
import java.util.concurrent.Future

/**
 * Keeps each course's user data, the default course id, a stored version number and at most one
 * exam in progress in SharedPreferences, and publishes each of them through Rx subjects.
 */
object CourseRepository {
    private var persistedVersionNumber = BehaviorSubject.createDefault(0)
    private val coursesInfoSubject =
        BehaviorSubject.createDefault<List<CourseUserData>>(emptyList())
    private val examInProgressSubject =
        BehaviorSubject.createDefault<List<AnswerQuestionsState>>(emptyList())
    /**
     * Replays only the latest id to new subscribers, and emits nothing until loadState or
     * setDefaultCourse runs.
     */
    private val defaultCourseIdSubject = ReplaySubject.createWithSize<CourseId>(1)
    /**
     * Emits once loadState has finished; applyCourseData waits on it so filtering never runs on an
     * unloaded list.
     */
    private val settingsLoaded = ReplaySubject.createWithSize<Unit>(1)

    /**
     * Both lateinit properties must be assigned before loadState or any write, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences
    lateinit var legacyUserSettings: ExamStorage

    /**
     * Working copy that mutators edit through transformCourse; subscribers only ever see copies
     * published from it.
     */
    private val courses = mutableListOf<CourseUserData>()
    private var examInProgress: AnswerQuestionsState? = null

    /**
     * Loads in this order: courses, default course id, version number, exam in progress, and then
     * the settingsLoaded signal.
     */
    fun loadState() {
        courses.clear()
        // Migrates the user data from the legacy settings when present
        if (legacyUserSettings.hasUserInfo()) {
            courses.addAll(legacyUserSettings.loadUserCourses())
            // The migrated courses are written under the new key before the legacy data is
            // cleared.
            saveCourses()
            legacyUserSettings.clearUserInfo()
        } else {
            try {
                courses.addAll(toCourses(sharedPreferences.getProto("userInfo-2019", CoursesInfo.parser())))
            } catch (e: Exception) {
                // An unreadable stored value is removed, so this load and later ones start with no
                // courses.
                sharedPreferences.edit().remove("userInfo-2019").apply()
            }
        }
        // Legacy exams in progress are discarded, not migrated.
        legacyUserSettings.clearExamsInProgress()
        publishCourses()

        // A missing value becomes an empty-string id.
        val defaultCourseId = sharedPreferences.getString("defaultCourseId", "") ?: ""
        defaultCourseIdSubject.onNext(CourseId(defaultCourseId))
        persistedVersionNumber.onNext(sharedPreferences.getInt("versionNumber", 0))

        try {
            // If parsing fails, examInProgress stays null and nothing is published, so subscribers
            // keep the empty default list.
            examInProgress = toExamDomain(sharedPreferences.getProto("examsInProgress-2019-1", ExamState.parser()))
            publishExamInProgress()
        } catch (e: Exception) {
        }

        settingsLoaded.onNext(Unit)
    }

    fun observeVersionNumber(): Observable<Int> = persistedVersionNumber.hide()

    /**
     * Runs on a background thread and returns its Future; observers get the new number after the
     * write is queued.
     */
    fun setVersionNumber(versionNumber: Int) = doAsync {
        sharedPreferences.edit().putInt("versionNumber", versionNumber).apply()
        persistedVersionNumber.onNext(versionNumber)
    }

    fun observeExamInProgress(): Observable<List<AnswerQuestionsState>> = examInProgressSubject.hide()

    @SuppressLint("ApplySharedPref")
    fun saveExamInProgress(exam: AnswerQuestionsState) {
        examInProgress = exam
        val protoMessage = toExamProto(exam)
        val content = Base64.encodeToString(protoMessage.toByteArray(), Base64.DEFAULT)
        // commit writes synchronously, so the exam is stored before it is published.
        sharedPreferences.edit().putString("examsInProgress-2019-1", content).commit()
        publishExamInProgress()
    }

    fun setDefaultCourse(courseId: CourseId) {
        sharedPreferences.edit().putString("defaultCourseId", courseId.value).apply()
        defaultCourseIdSubject.onNext(courseId)
    }

    fun clearDefaultCourse() = doAsync {
        setDefaultCourse(CourseId(""))
    }

    fun observeDefaultCourseId(): Observable<CourseId> = defaultCourseIdSubject.hide()

    fun applyCourseData(courseData: QuizContent, courseId: CourseId) {
        // take(1) on the replaying subject runs the filter at once if loadState has already
        // finished, or else on its single emission.
        settingsLoaded.take(1).subscribe { filterCourseSettings(courseData, courseId, it) }.addTo(disposables)
    }

    // Drops completed ranges and favorites that no longer exist in the course
    private fun filterCourseSettings(courseData: QuizContent, courseId: CourseId, settings: Unit) {
        // Block ids assume one block per 100 questions, numbered from 1; e.g. 250 questions gives
        // blocks 1..3. Together with the ids of the course's topic packs they are the ids kept.
        val packIds = (1..(courseData.questions.size / 100 + 1)).toSet()
        val packIdsInCourse = packIds
            .union(courseData.packs.map { it.id.value }.toSet())

        val questionsInCourse = courseData.questions.map { it.id }.toSet()
        // A course with no record still gets an empty record saved, because transformCourse
        // creates one.
        transformCourse(courseId) { course ->
            course.copy(
                completedRanges = course.completedRanges.filter { it in packIdsInCourse }.toSet(),
                favorites = course.favorites.filter { it in questionsInCourse }.toSet()
            )
        }
    }

    /**
     * Writes and publishes only when an exam is held, so a second call does nothing.
     */
    fun clearExamInProgress(): Future<Unit> = doAsync {
        if (examInProgress != null) {
            examInProgress = null
            sharedPreferences.edit().remove("examsInProgress-2019-1").apply()
            publishExamInProgress()
        }
    }

    /**
     * Like the other mutators, this runs on a background thread and goes through transformCourse,
     * so a burst of calls is applied one at a time.
     */
    fun incrementCounter(courseId: CourseId) = doAsync {
        transformCourse(courseId) { course ->
            course.copy(successExams = course.successExams + 1)
        }
    }

    fun resetCourse(courseId: CourseId) = doAsync {
        transformCourse(courseId) { course ->
            course.copy(completedRanges = emptySet())
        }
    }

    /**
     * Adding an id that is already present leaves the set unchanged.
     */
    fun addItem(courseId: CourseId, itemId: Int) = doAsync {
        transformCourse(courseId) { course ->
            course.copy(completedRanges = course.completedRanges.toMutableSet().apply {
                add(itemId)
            })
        }
    }

    fun removeItem(courseId: CourseId, itemId: Int) = doAsync {
        transformCourse(courseId) { course ->
            course.copy(completedRanges = course.completedRanges.filterNot { it == itemId }.toSet())
        }
    }

    fun containsItem(courseId: CourseId, itemId: Int): Boolean {
        // Reads the last published snapshot, so a change still pending in a doAsync call may not
        // show yet; an unknown course gives false.
        return coursesInfoSubject.value!!.firstOrNull { it.courseId == courseId }?.completedRanges?.contains(itemId) ?: false
    }

    /**
     * Changes favorites, not completedRanges.
     */
    fun addCompletedItem(courseId: CourseId, itemId: Int) = doAsync {
        transformCourse(courseId) { course ->
            course.copy(favorites = course.favorites.plus(itemId))
        }
    }

    fun removeCompletedItem(courseId: CourseId, itemId: Int) = doAsync {
        transformCourse(courseId) { course ->
            course.copy(favorites = course.favorites.minus(itemId))
        }
    }

    /**
     * Each observer first gets the current snapshot, then one value per publish, on the main
     * thread; an unknown course maps to an empty set, and observeCounter maps it to 0.
     */
    fun observeItemIds(courseId: CourseId): Observable<Set<Int>> =
        coursesInfoSubject.map { selectItemIds(courseId, it) }.observeOn(AndroidSchedulers.mainThread())

    fun observeOtherIds(courseId: CourseId): Observable<Set<Int>> =
        coursesInfoSubject.map { selectOtherIds(courseId, it) }.observeOn(AndroidSchedulers.mainThread())

    fun observeCounter(courseId: CourseId): Observable<Int> =
        coursesInfoSubject.map { selectCounter(courseId, it) }.observeOn(AndroidSchedulers.mainThread())

    private fun selectItemIds(courseId: CourseId, courseData: List<CourseUserData>) =
        courseData.firstOrNull { it.courseId == courseId }?.completedRanges.orEmpty()

    private fun selectCounter(courseId: CourseId, courses: List<CourseUserData>): Int =
        courses.firstOrNull { it.courseId == courseId }?.successExams ?: 0

    private fun selectOtherIds(courseId: CourseId, courseData: List<CourseUserData>) =
        courseData.firstOrNull { it.courseId == courseId }?.favorites.orEmpty()

    /**
     * Missing courses get a blank record with a counter of zero, so mutators never need a separate
     * insert path.
     */
    private fun findCourse(courseId: CourseId): CourseUserData =
        courses.firstOrNull { it.courseId == courseId }
            ?: CourseUserData(courseId, emptySet(), 0, emptySet())

    /**
     * The read-modify-write is serialized on the object's monitor. For example, two concurrent
     * incrementCounter calls starting from 3 give 5, not 4.
     */
    @Synchronized
    private fun transformCourse(courseId: CourseId, transform: (CourseUserData) -> CourseUserData) {
        val course = findCourse(courseId)
        val updatedCourse = transform(course)
        upsertCourse(updatedCourse)
    }

    private fun upsertCourse(updatedCourse: CourseUserData) {
        // Keeps at most one record per id; the replaced record moves to the end of the list.
        courses.removeAll { it.courseId == updatedCourse.courseId }
        courses += updatedCourse
        // The data is saved before it is published, so subscribers only see data whose write has
        // been queued.
        saveCourses()
        publishCourses()
    }

    private fun publishCourses() {
        // Emits a new list of copied records, so later changes to courses don't alter a list
        // already sent.
        coursesInfoSubject.onNext(courses.map { it.copy() })
    }

    private fun publishExamInProgress() {
        val exam = examInProgress
        if (exam != null) {
            // Subscribers get a list of zero or one exam.
            examInProgressSubject.onNext(listOf(exam))
        } else {
            examInProgressSubject.onNext(emptyList())
        }
    }

    private fun saveCourses() {
        sharedPreferences
            .edit()
            .putProto("userInfo-2019", toCoursesProto(courses))
            .apply()
    }

    /**
     * Holds the subscriptions made by applyCourseData.
     */
    private val disposables = CompositeDisposable()
}
