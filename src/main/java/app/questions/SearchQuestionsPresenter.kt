package app.questions

import answers.AnswerItem
import app.answerlist.QuestionItem
import app.course.CourseRepository
import diff.FullReloadCallback
import diff.IdDiffCallback
import diff.ListDiffer
import questionlist.QuestionPickStrategy
import quiz.model.CourseId
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Combines question items with the filter text and emits lists plus the change each one needs.
 */
class SearchQuestionsPresenter(private val pickStrategy: QuestionPickStrategy) {

    private val modelsSubject: w7.a_2<List<SelectableQuestion>> = w7.a_2.V(emptyList())
    private val filterTextSubject = w7.a_2.V("")
    private val loadingSubject = w7.a_2.V(false)
    /**
     * Counts filter changes whose list has not been emitted yet; loading shows while it is above
     * zero.
     */
    private val pendingLoads = w7.a_2.V(0)
    private val listChangeSubject = w7.a_2.V(ListChange(ChangeType.FULL_RELOAD, -1))
    private var lastItems: List<QuestionItem>? = null
    /**
     * Starts with full reloads; a selection switches it to a single-item diff until the next
     * filter change.
     */
    private var differ: ListDiffer = FullReloadCallback()

    init {
        pendingLoads
            .D { it > 0 }
            .c(loadingSubject)
    }

    fun start(){
        // Loading shows until the first list is emitted and the counter is decremented.
        this.loadingSubject.e(true)
        pickStrategy.observeItems().c(this.modelsSubject)
    }

    fun clearFilter() {
        filterTextSubject.e("")
    }

    fun setFilterText(text: String) {
        filterTextSubject.e(text)
    }

    private fun createFilterTextStream(): a7.h_2<String> {
        return filterTextSubject
            .o()
            .s {
                // Loading is shown right away on typing, before the 500 ms debounce passes.
                loadingSubject.e(true)
            }
            .S(500L, TimeUnit.MILLISECONDS)
            .s {
                // Counted after the debounce, so a burst of keystrokes adds one pending load.
                pendingLoads.e(pendingLoads.W()!! + 1)
                differ = FullReloadCallback()
            }
            .E(v7.a_2.b())
    }

    fun getListChanges(): a7.h_2<ListChange> {
        // Change stream for the fragment's zip; it must emit once per list emission to keep pairs
        // aligned.
        return listChangeSubject.B().E(c7.a_2.a())
    }

    fun getLoadingState(): a7.h_2<Boolean> {
        return loadingSubject
            .o()
            .B()
            .E(c7.a_2.a())
    }

    fun getQuestionViewModels(): a7.h_2<List<QuestionItem>> {
        return a7.h_2
            .h(modelsSubject, createFilterTextStream(), { models: List<SelectableQuestion>, text: String ->
                if (text.isEmpty()) {
                    // An empty filter keeps every question; the view model still gets the empty
                    // text for highlighting.
                    models.map { it.toViewModel(text) }
                } else {
                    models.filter {
                        it.question.matchesQuery(text)
                    }.map {
                        it.toViewModel(text)
                    }
                }
            })
            .s {
                // Clamped at zero because lists from source updates are not preceded by a filter
                // increment.
                pendingLoads.e(max(pendingLoads.W()!! - 1, 0))
                val lastItems = lastItems
                val changes = if (lastItems != null) {
                    differ.diff(lastItems, it)
                } else {
                    ListChange(ChangeType.FULL_RELOAD, -1)
                }
                listChangeSubject.e(changes)
            }
            .E(c7.a_2.a())
    }

    fun onQuestionSelected(questionViewModel: QuestionItem, courseId: CourseId) {
        // Set before the repository change, so the list it triggers is diffed on this question
        // only.
        differ = IdDiffCallback(questionViewModel.questionId)
        // Expanded items are treated as completed and toggled off; collapsed ones toggled on.
        if (questionViewModel.isExpanded) {
            CourseRepository.removeCompletedItem(courseId, questionViewModel.questionId)
        } else {
            CourseRepository.addCompletedItem(courseId, questionViewModel.questionId)
        }
    }

    companion object {
        /**
         * Twelve labels indexed by answer position; a question with more answers throws.
         */
        val OPTION_LABELS = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "M", "N")

        private fun SelectableQuestion.toViewModel(text: String): QuestionItem {
            // No match gives -1, so the interval becomes (-1, length-1); empty text gives (0, 0).
            val idx = this.question.text.indexOf(text, 0, ignoreCase = true)
            val chosenCorrectAnswerInterval = Pair(idx, idx + text.length)
            var hasPositivePreferableAnswer = false
            val answerViewModels = this.question.answers.mapIndexed { index, answerItem ->
                val answerStartIdx = answerItem.text.indexOf(text, 0, ignoreCase = true)
                val answerEndIdx = answerStartIdx + text.length

                // Above id 100 only the first incorrect answer is preferable, otherwise the correct ones are
                val isPreferable: Boolean
                // For ids above 100, exactly the first incorrect answer is preferable, e.g.
                // answers correct, wrong, wrong mark only the second.
                if (!answerItem.isCorrect && question.id > 100) {
                    if (hasPositivePreferableAnswer) {
                        isPreferable = false
                    } else {
                        isPreferable = true
                        hasPositivePreferableAnswer = true
                    }
                } else {
                    isPreferable = answerItem.isCorrect && question.id <= 100
                }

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
                chosenCorrectAnswerInterval,
                false,
                question.imageRef,
                selected
            )
        }
    }
}
