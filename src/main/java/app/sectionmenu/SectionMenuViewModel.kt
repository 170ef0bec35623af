/*
 * Builds the settings menu for one course and publishes it through menuItems as a list of
 * preference items. observeCourse ties the small-font preference to the stream of downloaded
 * courses and rebuilds the whole list whenever either one changes. clearDisposables ends that
 * subscription. Menu actions are lambdas that call private handlers, and these open dialogs
 * through settingsRouter, so the router must be assigned before any action is triggered.
 */
package app.sectionmenu

import adapter.ListItem
import android.annotation.SuppressLint
import android.app.Application
import android.content.DialogInterface
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.course.AppPreferences
import app.course.CourseDownloadManager
import app.course.CourseRepository
import app.di.AppDependencies
import app.preferences.ActionPreferenceModel
import app.preferences.CoursePreferenceModel
import app.preferences.SocialPreferenceModel
import app.preferences.SwitchPreferenceModel
import quiz.model.Course
import quiz.model.CourseId
import app.courses.storage.SectionRepository
import app.ui.LambdaAction
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import androidx.appcompat.app.AlertDialog

class SectionMenuViewModel(application: Application) : AndroidViewModel(application) {
    private val menuItemsLiveData: MutableLiveData<List<ListItem>> = MutableLiveData()
    private val disposables = CompositeDisposable()
    private val repository: SectionRepository
    private val updateRepository: CourseDownloadManager

    /**
     * This is lateinit, so any action that reaches it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settingsRouter: SettingsDialogs

    val menuItems: LiveData<List<ListItem>>
        get() {
            return menuItemsLiveData
        }

    init {
        this.repository = AppDependencies.downloadedDataStorage
        this.updateRepository = AppDependencies.coursesManager
    }

    // Emits the course with the given id in a list, or an empty list when it is not in the set
    private fun findSection(courseId: CourseId, courses: Set<Course>): ObservableSource<List<Course>> {
        val course = courses.firstOrNull { it.id == courseId }
        // Wrapping the result in a list lets a missing course pass through the stream, since
        // RxJava 2 rejects null items.
        return Observable.just(listOfNotNull(course))
    }

    @SuppressLint("CheckResult")
    private fun checkUpdates(course: Course) {
        // The checking dialog stays open until download emits whether the course was updated.
        val builder = settingsRouter.showCheckingDialog()

        updateRepository.download(course.id, false)
            .subscribe { updated ->
                showUpdateResult(builder, this, updated)
            }
    }

    /**
     * The dismiss listener is set before dismiss is called, so the result dialog opens only after
     * the checking dialog has closed.
     */
    private fun showUpdateResult(builder: AlertDialog, viewModel: SectionMenuViewModel, updated: Boolean) {
        builder.setOnDismissListener { dialog -> onUpdateDialogDismissed(viewModel, updated, dialog) }
        builder.dismiss()
    }

    private fun onUpdateDialogDismissed(viewModel: SectionMenuViewModel, updated: Boolean, dialog: DialogInterface) {
        viewModel.settingsRouter.showUpdateResult(updated)
    }

    private fun confirmProgressReset(course: Course) {
        // The reset is handed to the confirmation dialog as a callback and does not run when this
        // method runs.
        settingsRouter.showConfirmDialog(
            "Вы уверены, что хотите удалить весь прогресс в разделе '" + course.name + "'?",
            { CourseRepository.resetCourse(course.id) })
    }

    private fun openDirectionList() {
        settingsRouter.showSecondaryAlert()
    }

    private fun deleteSpecialty(course: Course) {
        CourseRepository.clearDefaultCourse()
        repository.removeCourse(course.id)
        settingsRouter.showPrimaryAlert()
    }

    /**
     * Items carry fixed ids 1 to 7. Those that need a course (1, 2, 4 and 5) are added only when
     * course is non-null, so with no course the list holds only ids 3, 6 and 7, in that order.
     */
    private fun buildMenu(smallFonts: Boolean, course: Course?) {
        val menuItems = ArrayList<ListItem>()

        if (course != null) {
            menuItems.add(
                CoursePreferenceModel(1, course)
            )
            menuItems.add(
                ActionPreferenceModel(
                    2, "Проверить обновления",
                    LambdaAction { checkUpdates(course) })
            )
        }

        menuItems.add(
            ActionPreferenceModel(
                3, "Открыть список направлений",
                LambdaAction { openDirectionList() })
        )

        if (course != null) {
            menuItems.add(
                ActionPreferenceModel(
                    4, "Удалить текущую специальность",
                    LambdaAction { deleteSpecialty(course) })
            )
            menuItems.add(
                ActionPreferenceModel(
                    5, "Удалить текущий прогресс",
                    LambdaAction { confirmProgressReset(course) })
            )
        }

        menuItems.add(
            SwitchPreferenceModel(
                6,
                "Уменьшенный шрифт",
                smallFonts
            )
        )
        menuItems.add(
            SocialPreferenceModel(
                7,
                LambdaAction { settingsRouter.showUpdateDialog() },
                LambdaAction { settingsRouter.hideUpdateDialog() }
            )
        )
        // postValue lets this run on whatever thread the combined stream delivers on; observers
        // receive the latest list on the main thread.
        menuItemsLiveData.postValue(menuItems)
    }

    fun observeCourse(courseId: CourseId) {
        // For each emitted set of downloaded courses, findSection yields a one-element list or an
        // empty list for courseId.
        val currentCourse = repository.getDownloadedCoursesStream()
            .flatMap { courses ->
                findSection(
                    courseId,
                    courses
                )
            }
        // Rebuilds the menu whenever the font setting or the current course changes
        val observable = Observables.combineLatest(AppPreferences.smallFontsChanges, currentCourse) { smallFonts: Boolean, course: List<Course> ->
            buildMenu(
                smallFonts,
                course.firstOrNull()
            )
        }
            .subscribe()

        // combineLatest emits only after both sources have emitted at least once. The subscription
        // is kept in disposables so clearDisposables can stop it.
        observable.addTo(disposables)
    }

    /**
     * clear disposes the current subscriptions but leaves the container usable, so observeCourse
     * can be called again afterwards.
     */
    fun clearDisposables() {
        disposables.clear()
    }
}
