/*
 * Compares two question lists only by where the item with the given id sits in each.
 */
package diff

import app.answerlist.QuestionItem
import app.questions.ChangeType
import app.questions.ListChange

class IdDiffCallback(private val id : Int) : DiffStrategy {
    override fun diff(
        oldList: List<QuestionItem>,
        newList: List<QuestionItem>
    ): ListChange {
        val oldIndex = oldList.indexOfFirst { e -> e.questionId == id};
        val newIndex = newList.indexOfFirst { e -> e.questionId == id};
        // Missing from the new list gives DELETE; the same index in both, such as 2 and 2, gives
        // UPDATE; any other case gives NOTHING.
        if (oldIndex >= 0 && newIndex == -1) {
            return ListChange(ChangeType.DELETE, oldIndex);
        }
        if (oldIndex >= 0 && newIndex >= 0 && oldIndex == newIndex) {
            return ListChange(ChangeType.UPDATE, oldIndex);
        }

        return ListChange(ChangeType.NOTHING, -1);
    }
}
