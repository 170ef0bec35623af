package app.course

/**
 * One course of the legacy user settings, as ExamStorage reads it from JSON with Gson.
 */
data class StoredUserCourse(
    val name: String,
    val questions: List<StoredQuestion>,
    val successExams: Int,
    val favorites: Set<Int>
) {
    /**
     * One question's stored state, keyed by its id within the course.
     */
    data class StoredQuestion(
        val id: Int,
        val isPassed: Boolean
    )
}
