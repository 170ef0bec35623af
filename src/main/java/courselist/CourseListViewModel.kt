package courselist

import adapter.ListItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.nav.NavHost
import app.courses.list.CourseTitleItem
import app.courses.list.CoursesListItem
import app.courses.list.DownloadedCourseListItem
import app.courses.list.ItemPosition
import app.di.AppDependencies
import app.ui.LambdaAction
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import quiz.model.Course
import quiz.model.Section

/**
 * Loads the sections from the server together with the downloaded courses and turns them into
 * rows: the downloaded courses first, then a title row per section followed by its courses in
 * alternating stripes. A tap on a course opens its details through the nav host.
 */
class CourseListViewModel : ViewModel() {
    private val stateData = MutableLiveData<CourseListState>()
    /**
     * Dropped in onCleared so the view model holds no reference to the host activity past its end.
     */
    private var navHost: NavHost? = null
    private var disposable: Disposable? = null

    val state: LiveData<CourseListState> = stateData

    fun setNavHost(navHost: NavHost) {
        this.navHost = navHost
    }

    /**
     * Shows Loading, then Content, or Error whose retry action loads again.
     */
    fun loadCourses() {
        // Disposes any load still running, so a retry or repeated call cannot have an older result
        // overwrite the newer one.
        disposable?.dispose()
        stateData.value = CourseListState.Loading
        // Both sources must succeed, or the whole load shows Error; first(emptySet()) takes one
        // value, or an empty set if the stream completes without one.
        disposable = Single.zip(
            AppDependencies.questionsStorage.loadSections(),
            AppDependencies.downloadedDataStorage.getDownloadedCoursesStream().first(emptySet()),
            BiFunction<List<Section>, Set<Course>, List<ListItem>> { sections, downloaded ->
                buildItems(sections, downloaded)
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { items -> stateData.value = CourseListState.Content(items) },
                { stateData.value = CourseListState.Error(LambdaAction { loadCourses() }) }
            )
    }

    private fun buildItems(sections: List<Section>, downloaded: Set<Course>): List<ListItem> {
        val items = mutableListOf<ListItem>()
        if (downloaded.isNotEmpty()) {
            items.add(CourseTitleItem("Загруженные"))
            // Sorted by name so the row order does not depend on the set's iteration order.
            downloaded.sortedBy { it.name }.forEach { course ->
                items.add(DownloadedCourseListItem(course.name, course.sectionName, LambdaAction { openCourse(course) }))
            }
        }
        sections.forEach { section ->
            items.add(CourseTitleItem(section.name))
            section.courses.forEachIndexed { index, course ->
                // The first row of a section is row 1, an odd one.
                val position = if (index % 2 == 0) ItemPosition.ODD else ItemPosition.EVEN
                items.add(CoursesListItem(course.name, position, LambdaAction { openCourse(course) }))
            }
        }
        return items
    }

    private fun openCourse(course: Course) {
        // A tap before setNavHost or after onCleared is ignored.
        val navHost = navHost ?: return
        CourseNavigator(navHost).openCourseDetails(course)
    }

    override fun onCleared() {
        disposable?.dispose()
        navHost = null
    }
}
