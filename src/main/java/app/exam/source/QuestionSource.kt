package app.exam.source

import io.reactivex.Single
import quiz.model.Question

/**
 * Supplies the questions of one session.
 */
interface QuestionSource {

    /**
     * Emits the whole list at once; a failed load arrives as an error.
     */
    fun load(): Single<List<Question>>
}
