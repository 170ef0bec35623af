package quiz.model

/**
 * Data class: ids with the same value are equal, as set lookups rely on.
 */
data class CourseId(val value: String) {
    val id: String get() = value
}
