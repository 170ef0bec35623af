package app.answers

import android.widget.LinearLayout
import app.ui.HighlightLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.wrapContent

object AnswerViews {

    /**
     * Creates an answer view and adds it to [container]; callers never add it themselves.
     */
    fun createAnswerView(container: LinearLayout): AnswerView {
        val layout = HighlightLayout(container.context).apply {
            orientation = LinearLayout.HORIZONTAL
            padding = dip(5)
        }
        // Full width so the text view's weight can share out the row; the height follows the
        // wrapped text.
        container.addView(layout, LinearLayout.LayoutParams(matchParent, wrapContent))
        return AnswerView(layout)
    }
}
