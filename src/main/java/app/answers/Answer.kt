package app.answers

/**
 * One labelled answer of a question card. highlightedRange is the part of text that matches the
 * search (no highlight unless first >= 0 and second > first); isPreferable marks the answer drawn
 * highlighted.
 */
data class Answer(
    val label: String,
    val text: String,
    val isCorrect: Boolean,
    val highlightedRange: Pair<Int, Int>,
    val isPreferable: Boolean
)
