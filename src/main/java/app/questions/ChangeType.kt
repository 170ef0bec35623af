package app.questions

/**
 * How the adapter applies a new list: reload everything, refresh or remove the row at
 * [ListChange.position], or leave the rows as they are.
 */
enum class ChangeType {
    FULL_RELOAD,
    /**
     * UPDATE and DELETE use ListChange.position; the other two ignore it.
     */
    UPDATE,
    DELETE,
    NOTHING
}
