/*
 * Shows one Course in a fixed-width dialog. The caller must set course and the router before the
 * view is created, because onViewCreated passes both to a CourseDetailsViewModel and reads course
 * fields to build the info text. The view model publishes an Opened state that carries a command;
 * the fragment shows the open button when that state arrives and runs the command on click.
 * onResume sizes the window and turns off cancelling, so back-press and outside touches do not
 * close the dialog; the close button does.
 */
package coursedetails

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.format.DateFormat
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.ViewModelProviders
import app.course.R
import app.ui.appendSpanned
import quiz.model.Course
import java.util.Date

class CourseDetailsFragment : AppCompatDialogFragment() {
    private lateinit var viewModel: CourseDetailsViewModel
    private lateinit var router: CourseDetailsRouter
    /**
     * Must be assigned before onViewCreated; reading it while unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var course: Course

    /**
     * Null is ignored. Opened is the only state, so the open button keeps the layout's visibility
     * until an Opened value is delivered.
     */
    private fun onStateChanged(state: CourseDetailsState?) {
        if (state == null) return
        when (state) {
            is CourseDetailsState.Opened ->
                requireView().findViewById<Button>(R.id.openButton).visibility = View.VISIBLE
        }
    }

    private fun onBackClicked(view: View) {
        dismiss()
    }

    /**
     * Reads the view model's current value at click time, so the click does nothing unless the
     * state is Opened.
     */
    private fun onOpenClicked(view: View) {
        val state = viewModel.state.value
        if (state is CourseDetailsState.Opened) {
            state.openCommand.run()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(CourseDetailsViewModel::class.java)
        // The router has to be in the view model before its command runs, because startCourse uses
        // it.
        viewModel.setRouter(router)
        viewModel.loadCourse(course)
        // loadCourse has already set an Opened value, which LiveData delivers to this observer
        // once the owner is started.
        viewModel.state.observe(this, ::onStateChanged)

        requireView().findViewById<TextView>(R.id.titleView).text = course.name
        requireView().findViewById<ImageButton>(R.id.closeButton).setOnClickListener(::onBackClicked)

        val infoView = requireView().findViewById<TextView>(R.id.infoView)
        // Builds four lines of "label: value", and only the value part of each line is bold.
        val infoText = SpannableStringBuilder()
        infoText.append("Категория: ")
        infoText.appendSpanned(course.sectionName, StyleSpan(Typeface.BOLD))
        infoText.append("\n")
        infoText.append("Кол-во вопросов: ")
        infoText.appendSpanned(course.questionsCount.toString(), StyleSpan(Typeface.BOLD))
        infoText.append("\n")
        infoText.append("Кол-во картинок: ")
        infoText.appendSpanned(course.images.size.toString(), StyleSpan(Typeface.BOLD))
        infoText.append("\n")
        infoText.append("Последнее обновление: ")
        // generatedDate goes through Date(Long) as epoch milliseconds and is shown as two-digit
        // day, two-digit month and four-digit year.
        infoText.appendSpanned(DateFormat.format("dd.MM.yyyy", Date(course.generatedDate)), StyleSpan(Typeface.BOLD))
        infoView.text = infoText

        requireView().findViewById<Button>(R.id.openButton).setOnClickListener(::onOpenClicked)

        // A transparent window background means only the inflated layout draws behind the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * CourseDetailsRouter calls this before the dialog is shown.
     */
    fun setRouter(router: CourseDetailsRouter) {
        this.router = router
    }

    /**
     * Picks a width in dp and converts it to pixels. Example: 1080 px at density 3.0 is 360 dp,
     * which is above 345, so the width is 325 dp, or 975 px. At 720 px and density 2.5 the screen
     * is 288 dp, so the width is 288 − 20 = 268 dp, or 670 px.
     */
    private fun applyDialogSize(window: Window, wm: WindowManager) {
        val display = wm.defaultDisplay
        val pointSize = Point()
        display.getSize(pointSize)
        val screenWidth = pointSize.x
        val dpi = resources.displayMetrics.density
        val dialogWidth: Float
        // margin in dp kept on each side of the dialog
        val sideMarginDp = 10.0f
        val dpScreenWidth = screenWidth / dpi
        // 345 dp is the narrowest screen that fits the full 325 dp plus both margins.
        if (dpScreenWidth > 325.0f + sideMarginDp * 2) {
            dialogWidth = 325.0f
        } else {
            dialogWidth = dpScreenWidth - sideMarginDp * 2
        }
        window.setGravity(Gravity.CENTER)
        val layoutParams = window.attributes
        layoutParams.width = (dpi * dialogWidth).toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }

    override fun onResume() {
        super.onResume()

        // Nothing is sized when the fragment has no dialog.
        val dialog = dialog ?: return
        val window = dialog.window
        val context = context
        if (window != null && context != null) {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            applyDialogSize(window, wm)

            // With both flags off, only dismiss() can close the dialog.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_course_details, container, false)
    }
}
