package app.course

import app.courses.storage.SectionRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import quiz.model.Course
import quiz.model.CourseId
import java.util.concurrent.TimeUnit

/**
 * Keeps the default course (CourseRepository.observeDefaultCourseId) downloaded and publishes its
 * state. A course that is not stored yet is fetched from the container; a stored one is ready at
 * once and is checked for a newer version at most once per STALE_CHECK_INTERVAL.
 * States are published on the main thread.
 */
class CourseDownloadManager(
    private val questionsStorage: app.course2.CourseRepository,
    private val downloadedDataStorage: SectionRepository
) {

    sealed class CourseState {
        object IdleState : CourseState()
        object LoadingState : CourseState()
        class ReadyState(val course: Course) : CourseState()
        class ErrorState(val error: Throwable) : CourseState()
    }

    /**
     * Starts idle so observers get a state at once, even before refresh is called.
     */
    private val stateSubject = BehaviorSubject.createDefault<CourseState>(CourseState.IdleState)

    private var refreshDisposable: Disposable? = null
    private var staleCheckDisposable: Disposable? = null

    fun observeState(): Observable<CourseState> = stateSubject.hide()

    /**
     * Follows the default course from now on; each new id is loaded in place of the previous one.
     * An empty id means no course is chosen and gives IdleState.
     */
    fun refresh() {
        // A second call replaces the earlier subscription instead of adding another.
        refreshDisposable?.dispose()
        // distinctUntilChanged skips reloading the same id; switchMap drops a load still running
        // when the id changes.
        refreshDisposable = CourseRepository.observeDefaultCourseId()
            .distinctUntilChanged()
            .switchMap { courseId -> loadCourse(courseId) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state -> stateSubject.onNext(state) }
    }

    /**
     * Once a course is ready, checks the container for a newer version of it, unless the last
     * check ran less than STALE_CHECK_INTERVAL ago.
     */
    fun startStaleCheck() {
        // download writes lastUpdateCheck, so a check by any caller within the interval skips this
        // one. For example, a check 23 hours ago skips, and one 25 hours ago lets it run.
        if (System.currentTimeMillis() - AppPreferences.lastUpdateCheck < STALE_CHECK_INTERVAL) {
            return
        }
        staleCheckDisposable?.dispose()
        // Waits for the first ready course, so a check started while loading runs once the course
        // arrives.
        staleCheckDisposable = stateSubject
            .filter { state -> state is CourseState.ReadyState }
            .take(1)
            .flatMapSingle { state -> download((state as CourseState.ReadyState).course.id, false) }
            .subscribe()
    }

    /**
     * Reads the main map and downloads the course when forced, when it is not stored, or when the
     * map lists a newer version. Answers true when the course was downloaded, false otherwise,
     * also when the check fails. The answer arrives on the main thread.
     */
    fun download(courseId: CourseId, force: Boolean): Single<Boolean> {
        return questionsStorage.loadSections()
            .flatMap { sections ->
                AppPreferences.setLastUpdateCheck(System.currentTimeMillis())
                // first throws when the map lacks the course; onErrorReturnItem turns that into
                // false.
                val course = sections.flatMap { it.courses }.first { it.id == courseId }
                downloadedDataStorage.getDownloadedCoursesStream()
                    .firstOrError()
                    .flatMap { storedCourses ->
                        val stored = storedCourses.firstOrNull { it.id == courseId }
                        // A higher version in the map than in storage means the stored course is
                        // out of date.
                        if (force || stored == null || course.version > stored.version) {
                            questionsStorage.prefetchCourse(course)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnComplete { publishUpdated(course) }
                                .andThen(Single.just(true))
                        } else {
                            Single.just(false)
                        }
                    }
            }
            .onErrorReturnItem(false)
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun loadCourse(courseId: CourseId): Observable<CourseState> {
        if (courseId.value.isEmpty()) {
            return Observable.just(CourseState.IdleState)
        }
        // Only the first emission of stored courses is read; later storage changes do not reach
        // this load.
        return downloadedDataStorage.getDownloadedCoursesStream()
            .take(1)
            .flatMap { storedCourses ->
                val stored = storedCourses.firstOrNull { it.id == courseId }
                if (stored != null) {
                    Observable.just<CourseState>(CourseState.ReadyState(stored))
                } else {
                    // LoadingState is emitted before the fetch result, and the stored course is
                    // not written back here.
                    fetchCourse(courseId)
                        .map<CourseState> { course -> CourseState.ReadyState(course) }
                        .toObservable()
                        .startWith(CourseState.LoadingState)
                }
            }
            .onErrorReturn { error -> CourseState.ErrorState(error) }
    }

    // Fails with NoSuchElementException when the main map does not list the course
    private fun fetchCourse(courseId: CourseId): Single<Course> {
        return questionsStorage.loadSections()
            .map { sections -> sections.flatMap { it.courses }.first { it.id == courseId } }
            .flatMap { course -> questionsStorage.prefetchCourse(course).andThen(Single.just(course)) }
    }

    // A newer version of the shown course is published again so its screens reload it
    private fun publishUpdated(course: Course) {
        // Republished only while the same course is shown; a switch to another course in the
        // meantime is left alone.
        val state = stateSubject.value
        if (state is CourseState.ReadyState && state.course.id == course.id) {
            stateSubject.onNext(CourseState.ReadyState(course))
        }
    }

    companion object {
        private val STALE_CHECK_INTERVAL = TimeUnit.DAYS.toMillis(1)
    }
}
