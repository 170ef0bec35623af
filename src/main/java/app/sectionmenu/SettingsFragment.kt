/*
 * Shows a course's settings as a RecyclerView list whose rows come from SectionMenuViewModel.
 * onAttach reads the course id from the arguments, gets the view model, gives it a SettingsDialogs
 * over the host activity, registers one LayoutBinder per preference model type and feeds menuItems
 * into updateList. onViewCreated then attaches the adapter and asks the view model to observe the
 * course, and onDestroyView clears its disposables. Switch rows write the small-fonts preference,
 * while action and social rows run the Runnables their models carry.
 */
package app.sectionmenu

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.format.DateFormat
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.AppPreferences
import app.course.R
import app.nav.Router
import app.preferences.ActionPreferenceModel
import app.preferences.CoursePreferenceModel
import app.preferences.SocialPreferenceModel
import app.preferences.SwitchPreferenceModel
import adapter.LayoutBinder
import adapter.ViewFinder
import adapter.ItemAdapter
import adapter.ListItem
import app.ui.appendSpanned
import java.util.Date

class SettingsFragment : Fragment() {

    private val adapter = ItemAdapter()
    private lateinit var viewModel: SectionMenuViewModel
    /**
     * Set in onAttach from the fragment arguments; because it is lateinit, reading it before then
     * throws.
     */
    lateinit var module: SettingsModule

    /**
     * A null list is ignored, so the rows already shown stay. A non-null list replaces all items
     * and redraws every row.
     */
    private fun updateList(list: List<ListItem>?) {
        if (list == null) return
        adapter.setItems(list)
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        activity?.title = "Настройки"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the inflated layout has no RecyclerView with this id.
        val recyclerView = this.view?.findViewById<View>(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(SettingsItemDecoration(recyclerView.context))
        recyclerView.adapter = adapter
        // This runs after the adapter is attached, and after onAttach has set viewModel and
        // module. Items the view model then publishes land in a list already wired to the adapter.
        viewModel.observeCourse(module.courseId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the fragment was created without arguments or without the course id entry.
        module = SettingsModule(arguments!!)
        viewModel = ViewModelProviders.of(this).get(SectionMenuViewModel::class.java)
        // The host activity must implement Router, otherwise this cast throws.
        viewModel.settingsRouter = SettingsDialogs(activity as Router)
        adapter.register(LayoutBinder(R.layout.item_action_preference, ActionPreferenceModel::class.java) { model, finder, payloads ->
            bindSpecialty(model, finder, payloads)
        })
        adapter.register(LayoutBinder(R.layout.item_switch_preference, SwitchPreferenceModel::class.java) { model, finder, payloads ->
            bindSwitch(model, finder, payloads)
        })
        adapter.register(LayoutBinder(R.layout.item_course_preference, CoursePreferenceModel::class.java, CourseInfoBinder()::bindCourseInfo))
        adapter.register(LayoutBinder(R.layout.item_social_preference, SocialPreferenceModel::class.java, ActionButtonsBinder()::bindActionButtons))
        // Observed with the fragment itself as lifecycle owner; each emitted list goes through
        // updateList.
        viewModel.menuItems.observe(this) { updateList(it) }
    }

    private fun bindSpecialty(model: ActionPreferenceModel, finder: ViewFinder, payloads: List<Any>) {
        finder.find<LinearLayout>(R.id.container).setOnClickListener { v -> onSpecialtyClick(model, v) }
        finder.find<TextView>(R.id.title).text = model.text
    }

    private fun onSpecialtyClick(model: ActionPreferenceModel, v: View) {
        model.command.run()
    }

    private fun bindSwitch(model: SwitchPreferenceModel, finder: ViewFinder, payloads: List<Any>) {
        val switch = finder.find<Switch>(R.id.preference_switch)
        // The listener is attached before the checked state is set. Setting the state from the
        // model therefore also calls onSwitchChanged whenever it changes the switch.
        switch.setOnCheckedChangeListener { buttonView, isChecked -> onSwitchChanged(buttonView, isChecked) }
        switch.isChecked = model.switchParam
        switch.text = model.text
        // Tapping anywhere on the row toggles the switch, which fires the checked-change listener
        // and saves the new state.
        finder.find<LinearLayout>(R.id.container).setOnClickListener { v -> onSwitchRowClick(switch, v) }
    }

    private fun onSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        saveSwitchState(isChecked)
    }

    private fun onSwitchRowClick(switch: Switch, v: View) {
        switch.toggle()
    }

    private fun saveSwitchState(isChecked: Boolean) {
        // Every switch row saves to the small-fonts preference, whatever model it was bound from.
        AppPreferences.setSmallFonts(isChecked)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called on every view teardown, matching the observeCourse call made for each new view in
        // onViewCreated.
        viewModel.clearDisposables()
    }

    /**
     * Builds one spanned text: the course name in bold, then a blank line shrunk to 60% size. The
     * question version follows in bold, then the last update date in bold.
     */
    private class CourseInfoBinder {

        fun bindCourseInfo(model: CoursePreferenceModel, finder: ViewFinder, payloads: List<Any>) {
            val title = finder.find<AppCompatTextView>(R.id.course_info)
            val text = SpannableStringBuilder()
            text.append("Специальность: ")
            text.appendSpanned(model.course.name, StyleSpan(Typeface.BOLD))
            text.appendSpanned("\n\n", RelativeSizeSpan(0.6f))
            text.append("Версия вопросов: ")
            text.appendSpanned(model.course.version.toString(), StyleSpan(Typeface.BOLD))
            text.append("\n")
            text.append("Последнее обновление: ")
            // generatedDate is taken as milliseconds since the epoch. The pattern gives the day,
            // the full month name and the four-digit year in the device locale.
            val dateStr = DateFormat.format("dd MMMM yyyyг", Date(model.course.generatedDate))
            text.appendSpanned(dateStr, StyleSpan(Typeface.BOLD))
            title.text = text
        }

    }

    private class ActionButtonsBinder {

        /**
         * The vk button runs the model's onVkClick and the insta button its onInstaClick, each
         * through one of the listener classes below.
         */
        fun bindActionButtons(model: SocialPreferenceModel, finder: ViewFinder, payloads: List<Any>) {
            finder.find<AppCompatButton>(R.id.vk_button).setOnClickListener(CertificateClickListener(model))
            finder.find<AppCompatButton>(R.id.insta_button).setOnClickListener(RestartClickListener(model))
        }

    }

    private class CertificateClickListener(private val model: SocialPreferenceModel) : View.OnClickListener {
        override fun onClick(v: View) {
            model.onVkClick.run()
        }
    }

    private class RestartClickListener(private val model: SocialPreferenceModel) : View.OnClickListener {
        override fun onClick(v: View) {
            model.onInstaClick.run()
        }
    }

    private class SettingsItemDecoration(context: Context) :
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {

        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            // no divider below the last item
            if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                // setEmpty zeroes all four offsets. With 6 items, the row at adapter position 5
                // gets none, while positions 0 to 4 keep the divider's height below them.
                outRect.setEmpty()
            } else {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }

    }

}
