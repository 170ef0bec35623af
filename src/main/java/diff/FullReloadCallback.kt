/*
 * A diff strategy that ignores both lists and always reports a full reload, with index -1.
 */
package diff

import app.answerlist.QuestionItem
import app.questions.ChangeType
import app.questions.ListChange

class FullReloadCallback : DiffStrategy {
    override fun diff(
        oldList: List<QuestionItem>,
        newList: List<QuestionItem>
    ): ListChange {
        return ListChange(ChangeType.FULL_RELOAD, -1)
    }
}
