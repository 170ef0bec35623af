package app

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.answerquestions.QuestionsFragment
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowAlertDialog
import androidx.appcompat.app.AlertDialog

@RunWith(RobolectricTestRunner::class)
class ExamProbeTest {
    @Before fun server() = AppTestSupport.startServer()

    @Test
    fun probe() {
        val activity = AppTestSupport.launchCourse("basics")
        val modes = activity.findViewById<RecyclerView>(R.id.modes_list)
        modes.measure(0, 0); modes.layout(0, 0, 1080, 5000)
        println("MODES: " + AppTestSupport.visibleTexts(modes))
        val exam = (0 until modes.childCount).map { modes.getChildAt(it) }.first { AppTestSupport.visibleTexts(it).contains("Экзамен") }
        exam.performClick()
        AppTestSupport.idle()
        val dlg = ShadowDialog.getLatestDialog() as AlertDialog
        println("DIALOG: " + (0 until dlg.listView.adapter.count).map { dlg.listView.adapter.getItem(it) })
        dlg.listView.performItemClick(null, dlg.listView.adapter.count - 1, 0)
        AppTestSupport.idle()
        val qf = activity.supportFragmentManager.fragments.filterIsInstance<QuestionsFragment>().single()
        AppTestSupport.waitFor("questions") { qf.view != null && AppTestSupport.visibleTexts(qf.requireView()).any { it.startsWith("Пройдено") } }
        println("Q: " + AppTestSupport.visibleTexts(qf.requireView()))
    }
}
