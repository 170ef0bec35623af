package courselist

import adapter.ListItem
import app.ui.LambdaAction

/**
 * What the course list shows: a progress bar, the rows, or the error view whose retry button runs
 * [Error.retryAction].
 */
sealed class CourseListState {
    /**
     * Loading carries no data, so one object serves every load.
     */
    object Loading : CourseListState()

    class Content(val items: List<ListItem>) : CourseListState()

    class Error(val retryAction: LambdaAction) : CourseListState()
}
