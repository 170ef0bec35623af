/*
 * Turns a session and the show-number flag into fragment arguments and back. The session's own
 * entries and show_questions_number share one Bundle.
 */
package app.answerquestions

import android.os.Bundle
import app.training.session.Session

data class AnswerQuestionsModule(val examType: Session, val showQuestionsNumber: Boolean) {

    constructor(bundle: Bundle) : this(
        Session.fromBundle(bundle),
        bundle.getBoolean(KEY_SHOW_NUMBER),
    )

    fun toBundle(): Bundle = Bundle().apply {
        putAll(examType.toBundle())
        putBoolean(KEY_SHOW_NUMBER, showQuestionsNumber)
    }

    companion object {
        private const val KEY_SHOW_NUMBER = "show_questions_number"
    }
}
