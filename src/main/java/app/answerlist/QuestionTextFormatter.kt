package app.answerlist

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.course.R
import app.ui.appendSpanned
import app.ui.getThemeAccentColor

object QuestionTextFormatter {

    /**
     * For example, number 3 and text "Q" give "3  Q" with the 3 in the accent color when
     * isShowNumber is set. The part of the text in highlightedRange gets the search highlight.
     */
    fun format(item: QuestionItem, context: Context): CharSequence {
        val spannable = SpannableStringBuilder()
        if (item.isShowNumber) {
            spannable.appendSpanned(
                item.questionNumber.toString(), ForegroundColorSpan(context.getThemeAccentColor())
            )
            // Two spaces separate the number from the question text.
            spannable.append("  ")
        }
        // The highlight range counts from the start of the question text, so it is shifted past
        // the number prefix. For example, number 3 gives the prefix "3  " of length 3, and range
        // (0, 2) is set on 3..5.
        val textStart = spannable.length
        spannable.append(item.questionText)
        highlight(spannable, textStart, item.questionText.length, item.highlightedRange, context)
        return spannable
    }

    /**
     * Puts the search highlight on [range] of the text of [length] that starts at [textStart].
     * No match gives a range starting at -1, and an empty filter gives an empty range.
     */
    fun highlight(spannable: SpannableStringBuilder, textStart: Int, length: Int, range: Pair<Int, Int>, context: Context) {
        val (start, end) = range
        // A range past the end of the text is skipped instead of being passed to setSpan, which
        // throws on out-of-bounds offsets.
        if (start >= 0 && end > start && end <= length) {
            spannable.setSpan(
                BackgroundColorSpan(ContextCompat.getColor(context, R.color.search_highlight)),
                textStart + start,
                textStart + end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
