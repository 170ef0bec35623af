package diff

import app.answerlist.QuestionItem
import app.questions.ListChange

/**
 * Tells what changed between the list last shown and the new one.
 */
interface DiffStrategy {
    /**
     * oldList is what is shown now; the result describes how to reach newList.
     */
    fun diff(oldList: List<QuestionItem>, newList: List<QuestionItem>): ListChange
}
