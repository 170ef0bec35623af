/*
 * Opens the tasks screen as a Flutter activity that runs on a pre-warmed engine. Each launch first
 * clears the multi-case storage.
 */
package app.tasks

import android.content.Context
import app.course.MultiCasesStorage
import io.flutter.embedding.android.FlutterActivity
import quiz.model.CourseId

class TaskLauncher(
    private val multiCasesStorage: MultiCasesStorage
) : app.courses.TaskLauncher {

    override fun launch(courseId: CourseId, context: Context) {
        // Clearing runs before the activity starts, so the screen opens with empty storage.
        multiCasesStorage.clear()
        // Expects an engine to be stored in FlutterEngineCache under this id already.
        context.startActivity(
            FlutterActivity
                .withCachedEngine("tasks_engine")
                .build(context)
        )
    }
}
