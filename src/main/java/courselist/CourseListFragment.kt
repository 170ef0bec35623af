/*
 * Shows the course list in a RecyclerView driven by CourseListViewModel's state. Loading shows
 * only the progress bar, Content shows the list filled with the state's items, and Error shows
 * contentContainer, where the retry button runs the state's retry action. onAttach creates the
 * view model, hands it the hosting activity when that activity is a NavHost, and registers one
 * binder per item class with the shared adapter. onViewCreated then connects the list, starts
 * observing and asks for courses. Each binder casts its model to its registered class and forwards
 * clicks to the item's onClick action.
 */
package courselist

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.R
import app.nav.NavHost
import app.courses.list.CoursesListItem as CourseItem
import app.courses.list.CourseTitleItem
import app.courses.list.DownloadedCourseListItem as SectionItem
import app.courses.list.ItemPosition as Stripe
import adapter.ItemAdapter
import adapter.ListItem
import adapter.LayoutBinder as ItemBinding
import adapter.ViewFinder

class CourseListFragment : Fragment() {
    private lateinit var viewModel: CourseListViewModel
    private val adapter = ItemAdapter()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        viewModel = ViewModelProvider(this).get(CourseListViewModel::class.java)
        // If the activity is not a NavHost, the view model is given no host.
        val navHost = activity as? NavHost
        if (navHost != null) {
            viewModel.setNavHost(navHost)
        }

        // Each registration pairs an item class with a layout and a binder, and each binder's cast
        // depends on that pairing.
        adapter.register(ItemBinding(R.layout.item_course_title, CourseTitleItem::class.java, CourseTitleBinder()))
        adapter.register(ItemBinding(R.layout.item_course, CourseItem::class.java, CourseItemBinder(context)))
        adapter.register(ItemBinding(R.layout.item_section, SectionItem::class.java, SectionBinder()))
    }

    override fun onResume() {
        super.onResume()

        // Set on every resume so the title comes back when this screen returns to the foreground.
        activity?.setTitle("Направления")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        list.adapter = adapter

        requireView().findViewById<AppCompatButton>(R.id.retryButton).setOnClickListener(::onActionClicked)

        // Observing with viewLifecycleOwner removes the observer with the view, so observers do
        // not pile up when the view is recreated.
        viewModel.state.observe(viewLifecycleOwner, ::renderState)
        // Runs each time the view is created, including a return from the back stack.
        viewModel.loadCourses()
    }

    /**
     * Only the Error state carries a retry action, so clicks in any other state are ignored.
     */
    private fun onActionClicked(view: View) {
        val state = viewModel.state.value
        if (state is CourseListState.Error) {
            state.retryAction.run()
        }
    }

    /**
     * Each state leaves exactly one of the three views visible; contentContainer is visible only
     * for Error.
     */
    private fun renderState(state: CourseListState?) {
        when (state) {
            is CourseListState.Loading -> {
                requireView().findViewById<ViewGroup>(R.id.contentContainer).visibility = View.INVISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.INVISIBLE
            }
            is CourseListState.Content -> {
                requireView().findViewById<ViewGroup>(R.id.contentContainer).visibility = View.INVISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

                adapter.setItems(state.items)
                // There is no diffing, so every row is rebound.
                adapter.notifyDataSetChanged()
            }
            is CourseListState.Error -> {
                requireView().findViewById<ViewGroup>(R.id.contentContainer).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.INVISIBLE
            }
            // With no state, all views keep their current visibility.
            null -> Unit
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_course_list, container, false)
    }

    /**
     * Keeps the Context to look up the stripe drawables.
     */
    private class CourseItemBinder(private val context: Context) : ItemBinding.Binder<ListItem> {
        override fun bind(model: ListItem, finder: ViewFinder, payloads: List<Any>) {
            val courseItem = model as CourseItem
            finder.find<TextView>(R.id.nameText).text = courseItem.name
            finder.find<ViewGroup>(R.id.itemContainer).setOnClickListener(CourseClickListener(courseItem))
            // The when covers both stripe values, so alternating rows get alternating backgrounds.
            val backgroundId = when (courseItem.position) {
                Stripe.ODD -> R.drawable.stripe_odd
                Stripe.EVEN -> R.drawable.stripe_even
            }
            val background = ContextCompat.getDrawable(context, backgroundId)
            val itemContainer = finder.find<ViewGroup>(R.id.itemContainer)
            // API 16 and later use the background setter; older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                itemContainer.background = background
            } else {
                @Suppress("DEPRECATION")
                itemContainer.setBackgroundDrawable(background)
            }
        }
    }

    private class CourseTitleBinder : ItemBinding.Binder<ListItem> {
        override fun bind(model: ListItem, finder: ViewFinder, payloads: List<Any>) {
            val courseTitle = model as CourseTitleItem
            finder.find<TextView>(R.id.headerText).text = courseTitle.title
        }
    }

    /**
     * Fills the name and the section detail, and sends container clicks to the item's action.
     */
    private class SectionBinder : ItemBinding.Binder<ListItem> {
        override fun bind(model: ListItem, finder: ViewFinder, payloads: List<Any>) {
            val section = model as SectionItem
            finder.find<TextView>(R.id.nameText).text = section.name
            finder.find<LinearLayout>(R.id.itemContainer).setOnClickListener(SectionClickListener(section))
            finder.find<TextView>(R.id.detailText).text = section.sectionName
        }
    }

    /**
     * Keeps the item and runs its onClick action only when the view is tapped.
     */
    private class CourseClickListener(private val courseItem: CourseItem) : View.OnClickListener {
        override fun onClick(v: View) {
            courseItem.onClick.run()
        }
    }

    private class SectionClickListener(private val sectionItem: SectionItem) : View.OnClickListener {
        override fun onClick(v: View) {
            sectionItem.onClick.run()
        }
    }

}
