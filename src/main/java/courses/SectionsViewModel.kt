/*
 * Loads a course's question packs once and turns them into section rows, emitting a new Loaded
 * state whenever either of two id sets from CourseRepository changes. The fragment must set router
 * before any row is clicked, because each row's command calls it. State is published through
 * LiveData. Subscriptions live in one CompositeDisposable, which is cleared on a new load and when
 * the view model is cleared.
 */
package courses

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.course.CourseRepository
import app.di.AppDependencies
import app.ui.LambdaAction
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import quiz.model.CourseId
import quiz.model.QuestionsPack
import app.rx.addTo

class SectionsViewModel(application: Application) : AndroidViewModel(application) {

    lateinit var router: SectionNavigator

    private val disposables = CompositeDisposable()

    private val storage by lazy { AppDependencies.questionsStorage }

    private val _state  = MutableLiveData<SectionsState>()
    val state: LiveData<SectionsState>
        get() = _state

    fun loadSections(courseId: CourseId) {
        _state.postValue(SectionsState.Loading)
        // A new load replaces the one an earlier view started.
        disposables.clear()
        // combineLatest waits until both id sets have emitted once, then rebuilds every row from
        // the same loaded packs on each later change.
        storage.loadCategoryPacks(courseId)
                .toObservable()
                .flatMap { sections ->
                    Observable.combineLatest(
                            CourseRepository.observeItemIds(courseId),
                            CourseRepository.observeOtherIds(courseId),
                            BiFunction<Set<Int>, Set<Int>, SectionsState.Loaded> { selectedIds: Set<Int>, completedIds: Set<Int> ->
                                val mapper = createMapper(
                                        courseId,
                                        selectedIds,
                                        completedIds
                                )
                                SectionsState.Loaded(
                                        sections
                                                .map(mapper)
                                )
                            }
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loaded -> _state.postValue(loaded) }, {
                    // A failed load shows an empty list, so the progress bar stops.
                    _state.postValue(SectionsState.Loaded(emptyList()))
                })
                .addTo(disposables)
    }

    /**
     * Stops the storage and repository streams, so they no longer post to state after the view
     * model is gone.
     */
    override fun onCleared() {
        disposables.clear()
    }

    private fun createMapper(courseId: CourseId,
                                              selectedIds: Set<Int>,
                                              completedIds: Set<Int>
    ) : (pack: QuestionsPack) -> SectionsState.SectionItem
    {
        // For example, a pack of 10 questions in which 2 question ids appear in completedIds gives
        // completedCount 2 and totalCount 10; selected is true when the pack's own id value is in
        // selectedIds.
        return { pack ->
            val command = LambdaAction { router.navigate(courseId, pack.id) }
            val completedCount = pack.questions.count {
                completedIds.contains(it.id)
            }
            val selected = selectedIds.contains(pack.id.value)
            SectionsState.SectionItem(pack.name,
                    pack.subname,
                    completedCount,
                    pack.questions.size,
                    selected,
                    command
            )
        }
    }

}
