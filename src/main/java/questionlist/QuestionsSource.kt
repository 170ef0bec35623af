package questionlist

import app.questions.SelectableQuestion
import io.reactivex.Observable

/**
 * The questions a list screen shows, emitted again whenever they or their selection change.
 */
interface QuestionsSource {
    /**
     * Each emission is the full list, not a change to the previous one.
     */
    fun observeItems(): Observable<List<SelectableQuestion>>
}
