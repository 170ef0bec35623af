/*
 * Builds the styled text for a question row: an optional accent-coloured number, then the question
 * text, then a smaller coloured suffix when the question is deleted.
 */
package app.questionlist

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.core.content.ContextCompat
import app.course.ColorAttrs
import app.ui.appendSpanned
import app.ui.getThemeAccentColor

fun QuestionItem.format(showNumber: Boolean, context: Context): Spanned {
    val spannable = SpannableStringBuilder()
    // For number 7 with showNumber on, the text begins with "7" in the accent colour, then two
    // unstyled spaces, then the question.
    if (showNumber) {
        spannable.appendSpanned(
            number.toString(), ForegroundColorSpan(context.getThemeAccentColor())
        )
        spannable.append("  ")
    }
    spannable.append(questionText)
    // The suffix is drawn in the deleted-text colour at 0.8 of the surrounding text size.
    if (deleted) {
        spannable.appendSpanned(
            " (вопрос удален)",
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    ColorAttrs.deletedText
                )
            ),
            RelativeSizeSpan(0.8f)
        )
    }
    return spannable
}
