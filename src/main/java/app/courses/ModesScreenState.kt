package app.courses

/**
 * What the modes list shows; copied with a new courseState on each change.
 */
data class ModesScreenState(val courseState: ModesState)
