package courses

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.course.CourseRepository
import app.di.AppDependencies
import app.ui.LambdaAction
import quiz.model.CourseId
import quiz.model.QuestionsPack
import app.rx.a

class SectionsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Must be set before any row is clicked, because row commands read it only when they run.
     */
    lateinit var router: SectionNavigator

    private val disposables = d7.a_2()

    private val storage by lazy { AppDependencies.questionsStorage }

    /**
     * Only this class writes the state; the fragment gets the read-only LiveData.
     */
    private val _state  = MutableLiveData<SectionsState>()
    val state: LiveData<SectionsState>
        get() = _state

    fun loadSections(courseId: CourseId) {
        // Loading is published before the storage call, so the progress bar shows first.
        _state.j(SectionsState.Loading)
        storage.loadCategoryPacks(courseId)
                .l()
                .x { sections ->
                    a7.h_2.h(
                            CourseRepository.observeItemIds(courseId),
                            CourseRepository.observeOtherIds(courseId),
                            f7.b_2<Set<Int>, Set<Int>, SectionsState.Loaded> { selectedIds: Set<Int>, completedIds: Set<Int> ->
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
                .E(c7.a_2.a())
                .L({ loaded -> _state.j(loaded) }, {
                    // load errors are ignored
                })
                .a(disposables)
    }

    private fun createMapper(courseId: CourseId,
                                              selectedIds: Set<Int>,
                                              completedIds: Set<Int>
    ) : (pack: QuestionsPack) -> SectionsState.SectionItem
    {
        return { pack ->
            val command = LambdaAction { router.navigate(courseId, pack.id) }
            // Counts questions whose id is in completedIds, e.g. 3 of 10 questions gives 3
            // completed and a total of 10.
            val completedCount = pack.questions.count {
                completedIds.contains(it.id)
            }
            // Selection is matched by pack id value, while completion is matched by question ids.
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
