package quiz.model

/**
 * Ids below [FIRST_SECTION] are blocks of 100 questions (block n holds questions (n-1)*100+1..n*100);
 * ids from [FIRST_SECTION] up are the course's topics.
 */
data class PackId(val value: Int) {
    val id: Int get() = value
    /**
     * 100 is the first section; 99 is still block 99, questions 9801 to 9900.
     */
    val isSection: Boolean get() = value >= FIRST_SECTION
    val isFlagged: Boolean get() = isSection

    companion object {
        const val FIRST_SECTION = 100
    }
}
