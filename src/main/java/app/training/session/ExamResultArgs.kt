/*
 * Carries an exam result between screens as a Bundle: toBundle writes the session's own entries
 * plus four result keys, and the Bundle constructor reads them back. Both directions use the same
 * private key constants. The failed question numbers are stored as an IntArray and restored as a
 * Set, so their order and duplicates are not kept.
 */
package app.training.session

import android.os.Bundle

class ExamResultArgs(
    val examType: Session,
    val successQuestions: Int,
    val questionsCount: Int,
    val resultPercent: Int,
    val failedQuestions: Set<Int>
) {

    /**
     * Int keys that are absent read back as 0, and a missing failed-question array becomes an
     * empty set.
     */
    constructor(bundle: Bundle) : this(
        examType = Session.fromBundle(bundle),
        successQuestions = bundle.getInt(SUCCESS_QUESTIONS_KEY),
        questionsCount = bundle.getInt(QUESTIONS_COUNT_KEY),
        resultPercent = bundle.getInt(RESULT_PERCENT_KEY),
        failedQuestions = bundle.getIntArray(FAILED_QUESTIONS_KEY)?.toSet() ?: emptySet()
    )

    fun toBundle(): Bundle = Bundle().apply {
        putAll(examType.toBundle())
        putInt(SUCCESS_QUESTIONS_KEY, successQuestions)
        putInt(QUESTIONS_COUNT_KEY, questionsCount)
        putInt(RESULT_PERCENT_KEY, resultPercent)
        putIntArray(FAILED_QUESTIONS_KEY, failedQuestions.toIntArray())
    }

    companion object {
        private const val SUCCESS_QUESTIONS_KEY = "success_questions"
        private const val QUESTIONS_COUNT_KEY = "questions_count"
        private const val RESULT_PERCENT_KEY = "result_percent"
        private const val FAILED_QUESTIONS_KEY = "failed_questions"
    }
}
