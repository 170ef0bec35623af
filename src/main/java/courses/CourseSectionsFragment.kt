/*
 * Shows a course's sections as a list. newInstance stores the course id in the arguments, onAttach
 * registers the row binder and starts observing the view model's state, and onViewCreated finds
 * the views and asks the view model to load. Loading hides the list behind a progress bar, and
 * Loaded shows the rows. ItemBinder draws each row, and a row click runs the item's command, which
 * routes through SectionNavigator.
 */
package courses

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.R
import adapter.ItemAdapter
import adapter.LayoutBinder
import adapter.ListItem
import adapter.ViewFinder
import app.ui.appendSpanned
import quiz.model.CourseId

class CourseSectionsFragment : Fragment() {

    companion object {
        /**
         * Use this rather than the constructor, so the course id survives fragment re-creation
         * through the arguments Bundle that args reads back lazily.
         */
        fun newInstance(courseId: CourseId) : Fragment {
            val fragment = CourseSectionsFragment()
            val args = CourseArgs(courseId)
            fragment.arguments = args.toBundle()
            return fragment
        }
    }

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(SectionsViewModel::class.java)
    }

    private val adapter = ItemAdapter()

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar

    private val args: CourseArgs by lazy {
        CourseArgs(arguments!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // views are looked up through the fragment's own view
        recyclerView = this.view?.findViewById<View>(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        progressBar = this.view?.findViewById<View>(R.id.progress_bar) as ProgressBar
        progressBar.visibility = View.GONE
        viewModel.loadSections(args.courseId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The navigator is set again on each attach, so the view model, which can outlive this
        // fragment, routes through the current one.
        viewModel.router = SectionNavigator(this)
        adapter.register(LayoutBinder(
                R.layout.item_topic_section,
                SectionsState.SectionItem::class.java,
                ItemBinder<SectionsState.SectionItem>()
        ))
        // The observer touches the lateinit views, but LiveData bound to this fragment delivers
        // only once it is started, which comes after onViewCreated has assigned them.
        val stateObserver = Observer<SectionsState> { state ->
            when(state){
                is SectionsState.Loading -> {
                    progressBar.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
                is SectionsState.Loaded -> {
                    progressBar.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    // Every row is redrawn each time a new Loaded state arrives, such as when
                    // either id set in the view model changes.
                    adapter.setItems(state.sections)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        viewModel.state.observe(this, stateObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sections, container, false)
    }

    class ItemBinder<M : ListItem> : LayoutBinder.Binder<M> {

        override fun bind(model: M, finder: ViewFinder, payloads: List<Any>) {
            // The binder is registered for SectionItem rows, so the generic model is cast to reach
            // their fields.
            model as SectionsState.SectionItem
            finder.setText(R.id.section_name, model.name)
            // An empty subname hides its line; rows are recycled, so both branches set the
            // visibility explicitly.
            if(model.subname.isEmpty()) {
                finder.find<TextView>(R.id.section_subname).visibility = View.GONE
            } else {
                finder.find<TextView>(R.id.section_subname).visibility = View.VISIBLE
                finder.setText(R.id.section_subname, model.subname)
            }
            // Each count shows its number in a medium typeface at 1.2 times the size, followed by
            // a plain suffix; completedCount goes into the favorites_count view.
            finder.setText(R.id.favorites_count,
                    SpannableStringBuilder().apply {
                        appendSpanned(
                                model.completedCount.toString(),
                                TypefaceSpan("sans-serif-medium"),
                                RelativeSizeSpan(1.2f))
                        append(" в избранном")
                    }
            )
            finder.setText(R.id.questions_count,
                    SpannableStringBuilder().apply {
                        appendSpanned(
                                model.totalCount.toString(),
                                TypefaceSpan("sans-serif-medium"),
                                RelativeSizeSpan(1.2f))
                        append(" вопросов")
                    }
            )
            if(model.selected) {
                finder.find<ImageView>(R.id.selected_icon).visibility = View.VISIBLE
            } else {
                finder.find<ImageView>(R.id.selected_icon).visibility = View.GONE
            }
            // A click runs the item's command, which calls the view model's router with this
            // section's pack id.
            finder.setOnClickListener {
                model.command.run()
            }
        }
    }
}
