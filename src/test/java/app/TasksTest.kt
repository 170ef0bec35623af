package app

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.course.AppPreferences
import app.di.AppDependencies
import com.rendalin.medical.core.billing.BillingActivity
import features.PaidFeature
import io.flutter.embedding.android.FlutterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import quiz.model.CourseId

/** Job 14: the tasks card, behind the tasks purchase, opens the Flutter tasks screen. */
@RunWith(RobolectricTestRunner::class)
class TasksTest {

    @After fun finish() = AppTestSupport.finishActivities()

    @Before fun server() = AppTestSupport.startServer()

    private fun cards(activity: MainActivity): List<android.view.View> {
        val modes = activity.findViewById<RecyclerView>(R.id.modes_list)
        // The mode cards only exist as children after a layout pass, so cards measures and lays
        // out the list first.
        modes.measure(0, 0); modes.layout(0, 0, 1080, 4000)
        return (0 until modes.childCount).map { modes.getChildAt(it) }
    }

    private fun clickTasks(activity: MainActivity) {
        // Picks the first card whose visible texts include the tasks label; first throws if no
        // card has it.
        cards(activity).first { "Задачи" in AppTestSupport.visibleTexts(it) }.performClick()
        AppTestSupport.idle()
    }

    @Test
    fun boughtTasksClearTheStoredCasesAndOpenTheTasksScreen() {
        // commit writes synchronously, so the seeded set is stored before the activity starts. The
        // hasCases check after the purchase expects this set to count as stored cases for
        // "basics".
        AppPreferences.sharedPreferences.edit().putStringSet("courses_with_cases", setOf("basics")).commit()
        val activity = AppTestSupport.launchCourse("basics")

        clickTasks(activity)
        // The cast fails the test if the latest dialog is not an AlertDialog.
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Доступно только после покупки \"Задачи\"", offer.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppTestSupport.idle()
        // Reading the billing intent here also removes it from the queue, so the later read gets
        // the tasks screen's intent.
        assertEquals(BillingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        (RuntimeEnvironment.getApplication() as App).billingApi.markPurchased(PaidFeature.TASKS)
        AppDependencies.purchasesManager.refreshPurchases()
        // The cases are still stored after buying; only the click below removes them.
        assertTrue(AppDependencies.multiCasesStorage.hasCases(CourseId("basics")))
        clickTasks(activity)
        val tasks = shadowOf(activity).nextStartedActivity
        assertEquals(FlutterActivity::class.java.name, tasks.component!!.className)
        // FlutterActivity's cached-engine extra makes it reuse an engine registered under this id
        // in FlutterEngineCache instead of creating one.
        assertEquals("tasks_engine", tasks.getStringExtra(FlutterActivity.EXTRA_CACHED_ENGINE_ID))
        assertFalse(AppDependencies.multiCasesStorage.hasCases(CourseId("basics")))
    }
}
