package select

/**
 * How a question-number cell is drawn: not answered yet, answered right, or answered wrong.
 */
enum class SelectState {
    UNSPECIFIED,
    CORRECT,
    INCORRECT
}
