/*
 * Carries a question id and a show-numbers flag, converting to and from a Bundle under matching
 * keys.
 */
package app.answerquestions

import android.os.Bundle

data class AnswerOneQuestionModule(val questionId: Int, val showQuestionsNumber: Boolean) {

    /**
     * Missing keys read as the Bundle defaults, 0 and false.
     */
    constructor(bundle: Bundle): this(bundle.getInt("question_id"), bundle.getBoolean("show_questions_number"))

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putInt("question_id", questionId)
        bundle.putBoolean("show_questions_number", showQuestionsNumber)
        return bundle
    }

    companion object

}
