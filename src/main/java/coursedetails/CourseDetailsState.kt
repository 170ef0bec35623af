/*
 * The only UI state of the details dialog; it carries the action the open button runs.
 */
package coursedetails

import app.ui.LambdaAction

sealed class CourseDetailsState {
    class Opened(val openCommand: LambdaAction) : CourseDetailsState()
}
