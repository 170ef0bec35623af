/*
 * Pages one AnswerOneQuestionFragment per entry in questionNumbers, with numbers always shown.
 */
package app.answerquestions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class QuestionsPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {

    /**
     * Page count and contents both come from this list. Page i gets questionNumbers[i] as its
     * questionId, so with [7, 12] page 1 shows question 12.
     */
    var questionNumbers = emptyList<Int>()

    override fun getItem(position: Int): Fragment {
        val module = AnswerOneQuestionModule(
            questionId = questionNumbers[position],
            showQuestionsNumber = true,
        )
        return AnswerOneQuestionFragment().apply {
            arguments = module.toBundle()
        }
    }

    override fun getCount(): Int {
        return questionNumbers.size
    }
}
