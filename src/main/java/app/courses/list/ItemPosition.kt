package app.courses.list

/**
 * Whether a course row is odd or even in its section, which picks its stripe background.
 */
enum class ItemPosition {
    /**
     * ODD marks the first row of a section and every second row after it.
     */
    ODD,
    EVEN
}
