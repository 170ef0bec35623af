/*
 * Immutable list row for one question: number, text, answers, highlight range, image reference and
 * expanded flag.
 */
package app.answerlist

import adapter.ListItem
import app.answers.Answer

class QuestionItem(
    val questionId: Int,
    val questionNumber: Int,
    val questionText: String,
    val answers: List<Answer>,
    val highlightedRange: Pair<Int, Int>,
    val isShowNumber: Boolean,
    val imageRef: String,
    val isExpanded: Boolean,
) : ListItem
