/*
 * Turns a question source and the search text into lists of row models, one list change for each
 * list, and a loading flag. start feeds the source into modelsSubject, while filter text is
 * deduplicated and debounced, combined with the latest models, filtered, mapped to QuestionItem
 * and diffed against the previous list. pendingLoads counts debounced texts not yet answered by a
 * list, and loadingSubject follows whether that count is above zero. differ switches to a full
 * reload on each new text and to an id-based diff when a question is tapped.
 */
package app.questions

import app.answers.Answer as AnswerItem
import app.answerlist.QuestionItem
import app.course.CourseRepository
import diff.DiffStrategy
import diff.FullReloadCallback
import diff.IdDiffCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import questionlist.QuestionsSource
import quiz.model.CourseId
import java.util.concurrent.TimeUnit
import kotlin.math.max

class SearchQuestionsPresenter(private val pickStrategy: QuestionsSource) {

    /**
     * Seeded empty, so combineLatest can emit as soon as the first filter text passes the
     * debounce.
     */
    private val modelsSubject: BehaviorSubject<List<SelectableQuestion>> = BehaviorSubject.createDefault(emptyList())
    private val filterTextSubject = BehaviorSubject.createDefault("")
    private val loadingSubject = BehaviorSubject.createDefault(false)
    private val pendingLoads = BehaviorSubject.createDefault(0)
    /**
     * Not seeded: each change is emitted for the list it was worked out for, so the fragment's zip
     * pairs them one to one.
     */
    private val listChangeSubject = PublishSubject.create<ListChange>()
    private var lastItems: List<QuestionItem>? = null
    private var differ: DiffStrategy = FullReloadCallback()

    init {
        // pendingLoads replays its 0 on subscribe, so loadingSubject starts false; after that,
        // loading is true whenever the count is positive.
        pendingLoads
            .map { it > 0 }
            .subscribe(loadingSubject)
    }

    fun start(){
        // Shows loading at once; the first list that createQuestionViewModels emits pushes the
        // count to zero again, which turns loading off.
        this.loadingSubject.onNext(true)
        pickStrategy.observeItems().subscribe(this.modelsSubject)
    }

    fun clearFilter() {
        filterTextSubject.onNext("")
    }

    fun setFilterText(text: String) {
        filterTextSubject.onNext(text)
    }

    private fun createFilterTextStream(): Observable<String> {
        return filterTextSubject
            .distinctUntilChanged()
            .doOnNext {
                // Runs before the debounce, so the progress bar shows while the user is still
                // typing.
                loadingSubject.onNext(true)
            }
            .throttleWithTimeout(500L, TimeUnit.MILLISECONDS)
            .doOnNext {
                // Counted after the debounce, so each increment matches a text that reaches
                // combineLatest, and each new text resets differ to a full reload.
                pendingLoads.onNext(pendingLoads.value!! + 1)
                differ = FullReloadCallback()
            }
            .observeOn(Schedulers.io())
    }

    fun getListChanges(): Observable<ListChange> {
        // hide() keeps callers from casting back to the subject and pushing changes.
        return listChangeSubject.hide().observeOn(AndroidSchedulers.mainThread())
    }

    fun getLoadingState(): Observable<Boolean> {
        return loadingSubject
            .distinctUntilChanged()
            .hide()
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Built once and shared, so a second subscriber gets the same lists without running the
     * counting and diffing below again.
     */
    private val sharedQuestionViewModels: Observable<List<QuestionItem>> by lazy { createQuestionViewModels() }

    fun getQuestionViewModels(): Observable<List<QuestionItem>> = sharedQuestionViewModels

    private fun createQuestionViewModels(): Observable<List<QuestionItem>> {
        return Observable
            .combineLatest(modelsSubject, createFilterTextStream(), BiFunction { models: List<SelectableQuestion>, text: String ->
                if (text.isEmpty()) {
                    models.map { it.toViewModel(text) }
                } else {
                    models.filter {
                        it.question.matchesQuery(text)
                    }.map {
                        it.toViewModel(text)
                    }
                }
            })
            .doOnNext {
                // Model updates decrement the count as well as texts, so the floor at zero keeps
                // those extra decrements from driving it negative.
                pendingLoads.onNext(max(pendingLoads.value!! - 1, 0))
                val lastItems = lastItems
                // The first list has nothing to diff against, so it is always a full reload with
                // position -1.
                val changes = if (lastItems != null) {
                    differ.diff(lastItems, it)
                } else {
                    ListChange(ChangeType.FULL_RELOAD, -1)
                }
                // Stored before the change is pushed, so the next diff compares against this list.
                this.lastItems = it
                listChangeSubject.onNext(changes)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .share()
    }

    fun onQuestionSelected(questionViewModel: QuestionItem, courseId: CourseId) {
        // The next list is diffed by this question's id instead of fully reloaded, until a new
        // filter text resets differ.
        differ = IdDiffCallback(questionViewModel.questionId)
        // An expanded row removes the question from the course's completed items; any other row
        // adds it.
        if (questionViewModel.isExpanded) {
            CourseRepository.removeCompletedItem(courseId, questionViewModel.questionId)
        } else {
            CourseRepository.addCompletedItem(courseId, questionViewModel.questionId)
        }
    }

    companion object {
        /**
         * Labels answers by position, so a question with more than twelve answers would index past
         * this array.
         */
        val OPTION_LABELS = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L")

        private fun SelectableQuestion.toViewModel(text: String): QuestionItem {
            // Case-insensitive first match; with no match idx is -1, so the range becomes (-1,
            // text.length - 1).
            val idx = this.question.text.indexOf(text, 0, ignoreCase = true)
            val highlightRange = Pair(idx, idx + text.length)
            val answerViewModels = this.question.answers.mapIndexed { index, answerItem ->
                val answerStartIdx = answerItem.text.indexOf(text, 0, ignoreCase = true)
                val answerEndIdx = answerStartIdx + text.length

                val isPreferable = answerItem.isCorrect

                AnswerItem(
                    OPTION_LABELS[index],
                    answerItem.text,
                    answerItem.isCorrect,
                    Pair(answerStartIdx, answerEndIdx),
                    isPreferable
                )
            }
            return QuestionItem(
                question.id,
                question.number,
                question.text,
                answerViewModels,
                highlightRange,
                false,
                question.imageRef,
                selected
            )
        }
    }
}
