package app.answers

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.answerlist.QuestionTextFormatter
import app.ui.HighlightLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * One answer row of a question card: a HighlightLayout holding the label ("A", "B", ...) and the
 * answer text. The views are built once and rebound by [bind].
 */
class AnswerView(val layout: HighlightLayout) {

    /**
     * Views are added to layout in the order they are built, so the label sits before the text.
     */
    private val labelView: TextView = layout.textView {
        textSize = 15f
        textColor = Color.BLACK
        setTypeface(typeface, Typeface.BOLD)
        rightPadding = dip(8)
    }

    private val textView: TextView = layout.textView {
        textSize = 15f
        textColor = Color.BLACK
        // Takes the width left beside the label so long answers wrap.
        layoutParams = LinearLayoutCompat.LayoutParams(0, wrapContent, 1f)
    }

    fun bind(answer: Answer) {
        labelView.text = answer.label

        val text = SpannableStringBuilder(answer.text)
        // Offset 0, since this text has no prefix before it.
        QuestionTextFormatter.highlight(text, 0, text.length, answer.highlightedRange, layout.context)
        textView.text = text

        // Rebinding reuses the view, so the highlight is cleared when the answer is not preferable.
        if (answer.isPreferable) layout.highlight() else layout.unhighlight()
    }
}
