package answers

/**
 * FAILURE: chosen and wrong; SUCCESS: chosen and right; RECLAIMED: the right answer the user
 * missed; NOTHING: not answered or not involved.
 */
enum class AnswerState {
    FAILURE,
    SUCCESS,
    NOTHING,
    /**
     * Declaration order fixes ordinal and values() order; reordering changes both.
     */
    RECLAIMED
}
