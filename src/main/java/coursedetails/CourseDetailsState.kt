package coursedetails

import common.LambdaAction

/**
 * Sealed, so a when over it can cover every state.
 */
sealed class CourseDetailsState {
    class Opened(val openCommand: LambdaAction) : CourseDetailsState()
}
