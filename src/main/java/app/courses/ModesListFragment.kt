/*
 * Shows a course's study modes as a list of cards, with one row that holds a nested list of exams
 * in progress, and opens the screen for whichever mode is picked. The renderers for both adapters
 * are registered in onAttach, where the view model is also fetched and its state observed.
 * onViewCreated then connects the outer RecyclerView and asks the view model to load. Each state
 * the view model emits switches between the progress, list and error views, and a Content state
 * also stores the course. Every navigation method reads that stored course and does nothing while
 * it is null, and several modes first check for a purchase.
 */
package app.courses

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppConfig
import app.R
import app.course.CourseRepository
import app.answerquestions.AnswerQuestionsNavigator
import features.PaidFeature
import app.ui.LambdaAction
import app.ui.applyRenderer
import app.ui.showPurchaseDialog
import app.ui.showTasksPurchaseDialog
import app.exam2.CurrentWorkModel
import app.di.AppDependencies
import app.favorites.CourseArguments
import app.favorites.FavoritesFragment
import app.nav.Router
import app.nav.replaceFragment
import app.questions.SearchQuestionsFragment
import app.questions.SearchQuestionsModule
import app.sectionmenu.SettingsFragment
import app.sectionmenu.SettingsModule
import app.training.TrainingFragment
import app.training.intro.TrainingIntroFragment
import app.training.session.Session
import adapter.ItemAdapter
import adapter.LayoutBinder
import app.ui.card.CardAdapter
import courselist.CourseNavigator
import quiz.model.Course
import quiz.model.CourseId
import quiz.model.PackId
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class ModesListFragment : Fragment() {

    /**
     * Set only when a Content state is rendered, so until then the menu handlers, openMode and the
     * exam loaders return without acting.
     */
    private var course: Course? = null
    private lateinit var viewModel: CoursesListViewModel
    /**
     * Holds the one-shot repository subscriptions that are started from the exam-type dialog.
     */
    private val disposables = CompositeDisposable()

    /**
     * Outer list: the mode cards plus a WorksModel row that hosts worksAdapter.
     */
    private val modulesAdapter = ItemAdapter()
    /**
     * Inner list inside the WorksModel row; its items are replaced each time that row binds.
     */
    private val worksAdapter = ItemAdapter()
    private val tasksNavigator = AppDependencies.modesListRouter

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // ReviewSession and OtherSession get fixed labels and any other session uses its own
        // title; the counter reads, for example, "3/10" for 3 of 10 questions answered.
        worksAdapter.register(LayoutBinder(R.layout.item_exam, CurrentWorkModel::class.java) { model, finder, _ ->
            val text = when (val session = model.examType) {
                is Session.ReviewSession -> "Экзамен по пройденным блокам"
                is Session.OtherSession -> "Экзамен по пройденным темам"
                else -> session.title
            }
            (finder.find(R.id.exam_title) as TextView).text = text
            (finder.find(R.id.exam_counter) as TextView).text =
                model.answeredCount.toString() + "/" + model.totalCount

            (finder.root as RelativeLayout).setOnClickListener {
                // The model's own command does the opening and is handed this fragment to do it.
                model.openCommand.accept(this)
            }
        })

        // A card click passes that card's CardMode to openMode.
        modulesAdapter.applyRenderer(CardAdapter()) { setClickListener { openMode(it) } }

        // Each bind reattaches the shared worksAdapter with a new layout manager and then loads
        // that row's items into it.
        modulesAdapter.register(LayoutBinder(R.layout.item_works, WorksModel::class.java) { worksModel, viewFinder, _ ->
            val items = viewFinder.find(R.id.works_list) as RecyclerView

            items.adapter = worksAdapter
            items.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The divider is added on the first bind only, so a recycled row keeps one.
            if (items.itemDecorationCount == 0) items.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))

            worksAdapter.setItems(worksModel.items)

            // Forces a full redraw of the inner list after its items are replaced.
            worksAdapter.notifyDataSetChanged()
        })

        // The view model is scoped to this fragment, and the host activity must implement Router
        // or the cast throws. State is observed with the fragment as lifecycle owner.
        viewModel = ViewModelProviders.of(this).get(CoursesListViewModel::class.java)
        viewModel.coursesListRouter = CourseNavigator(activity as Router)
        viewModel.getState()
            .observe(this) { renderState(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items added by the activity or by earlier calls, so entries are
        // not duplicated.
        menu.clear()
        inflater.inflate(R.menu.modes_list, menu)

        menu.findItem(R.id.menu_settings)?.setOnMenuItemClickListener { onInfoMenuClick(it) }

        // When the link is hidden, the item is still inflated but gets no click listener.
        if (!AppConfig.isLinkHidden()) {
            menu.findItem(R.id.menu_link)?.setOnMenuItemClickListener { onLinkMenuClick(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.view?.findViewById<View>(R.id.modes_list) as RecyclerView).run {
            layoutManager = LinearLayoutManager(this@ModesListFragment.context, RecyclerView.VERTICAL, false)
            adapter = modulesAdapter
        }
        // Runs on every view creation, so coming back from a replaced fragment reloads the list.
        viewModel.loadCourses()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_modes_list, container, false)

    override fun onResume() {
        super.onResume()
        // Restores the title from the last Content state, since other screens may have changed it.
        course?.let { activity?.title = it.name }
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.release()
    }

    private fun renderState(screenState: ModesScreenState?) {
        screenState ?: return
        // The title stays blank unless the state is Content.
        activity?.title = ""

        when (val state = screenState.courseState) {
            is ModesState.Loading -> {
                (view?.findViewById<View>(R.id.progress) as ProgressBar).visibility = View.VISIBLE
                (view?.findViewById<View>(R.id.modes_list) as RecyclerView).visibility = View.GONE
                (view?.findViewById<View>(R.id.error_container) as ViewGroup).visibility =
                    View.GONE
            }

            is ModesState.Content -> {
                (view?.findViewById<View>(R.id.progress) as ProgressBar).visibility = View.GONE
                (view?.findViewById<View>(R.id.modes_list) as RecyclerView).visibility = View.VISIBLE
                (view?.findViewById<View>(R.id.error_container) as ViewGroup).visibility =
                    View.GONE
                modulesAdapter.setItems(state.items)
                modulesAdapter.notifyDataSetChanged()

                // Stored here so navigation and the onResume title use the most recently loaded
                // course.
                course = state.course
                activity?.title = state.course.name
            }

            is ModesState.Error -> {
                (view?.findViewById<View>(R.id.progress) as ProgressBar).visibility = View.GONE
                (view?.findViewById<View>(R.id.modes_list) as RecyclerView).visibility = View.GONE
                (view?.findViewById<View>(R.id.error_container) as ViewGroup).visibility =
                    View.VISIBLE
                (view?.findViewById<View>(R.id.retry_button) as AppCompatButton).setOnClickListener { state.retryCommand.run()
                }
            }
        }
    }

    /**
     * Returns false, meaning not handled, when no course has been loaded yet.
     */
    private fun onInfoMenuClick(it: MenuItem): Boolean {
        val course = course?.id ?: return false
        replaceFragment(
            SettingsFragment().apply { arguments = SettingsModule(course).toBundle() }
        )

        return true
    }

    /**
     * Builds the URI by Base64-decoding an embedded constant and opens it in an external app.
     */
    private fun onLinkMenuClick(it: MenuItem): Boolean {
        val intent = Intent(Intent.ACTION_VIEW).setData(
            Uri.parse(
                String(Base64.decode("aHR0cHM6Ly90Lm1lL2FsZXhzdHJhbm5pa2xpdGU=", Base64.DEFAULT))
            )
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The !! throws if the fragment is detached when the item is clicked.
        context!!.startActivity(intent)
        return true
    }

    /**
     * Branches that show a dialog or launch something themselves return early; only fragment
     * destinations reach replaceFragment.
     */
    private fun openMode(mode: CardMode) {
        val course = course?.id ?: return

        val dest: Fragment = when (mode) {
            CardMode.EXAM -> {
                // A course that has not been started gets two entries and a started course gets
                // three; the dialog index i maps back to this list, so order matters.
                val types = mutableListOf(
                    "По пройденным блокам" to LambdaAction(this::loadPassedBlocks))
                if (viewModel.hasStartedCourse(course)) {
                    types += "По пройденным темам" to LambdaAction(this::loadPassedSections)
                }
                types += "По всем вопросам" to LambdaAction(this::openAllQuestions)

                AlertDialog
                    .Builder(requireContext())
                    .setTitle("Выберите тип экзамена")
                    .setItems(types.map { it.first }.toTypedArray()) { _, i ->
                        types
                            .getOrNull(i)
                            ?.second
                            ?.run()
                    }
                    .setNegativeButton("Отмена") { _, _ -> null }
                    .show()
                // The exam choice runs later from the dialog callback, so no fragment is replaced
                // here.
                return
            }

            CardMode.TRAINING -> {
                // A started course opens training directly; otherwise the intro screen is shown
                // first.
                if (viewModel.hasStartedCourse(course)) {
                    TrainingFragment.newInstance(course)
                } else {
                    TrainingIntroFragment.newInstance(course)
                }
            }

            // Opens search for the course with selectAll set.
            CardMode.SEARCH -> SearchQuestionsFragment().apply {
                arguments = SearchQuestionsModule(
                    course,
                    PackId(-1),
                    selectAll = true).toBundle()
            }

            CardMode.FAVORITES -> {
                // Favorites need the APP_FEATURES purchase; otherwise a purchase dialog is shown,
                // tagged with where it came from.
                if (!AppDependencies.purchasesManager
                        .isPurchased(PaidFeature.APP_FEATURES)
                ) {
                    showPurchaseDialog("Modes list (favorites)")
                    return
                }
                FavoritesFragment().apply { arguments = CourseArguments(course).toBundle() }
            }

            // Tasks need the TASKS purchase and are launched by the router into the activity
            // instead of being returned as a fragment.
            CardMode.TASKS -> {
                if (!AppDependencies.purchasesManager
                        .isPurchased(PaidFeature.TASKS)
                ) {
                    showTasksPurchaseDialog()
                    return
                }
                tasksNavigator.launch(course, requireActivity())
                return
            }

            else -> return
        }

        replaceFragment(dest)
    }

    /**
     * Opens a BasicSession over the course's questions with no purchase check.
     */
    private fun openAllQuestions() {
        val course = course?.id ?: return
        AnswerQuestionsNavigator.openQuestions(
            Session.BasicSession(course), false, this
        )
    }

    /**
     * take(1) uses only the current set of item ids, so the exam starts once and not on later
     * updates.
     */
    private fun loadPassedBlocks() {
        val course = course?.id ?: return

        CourseRepository
            .observeItemIds(course)
            .take(1)
            .subscribe { startBlocksExam(this, course, it) }
            .addTo(disposables)
    }

    /**
     * Checks run in order: at least one non-section id, then the purchase, then a ReviewSession
     * opens. For example, ids {5} where PackId(5) is not a section pass the first check.
     */
    private fun startBlocksExam(
        fragment: ModesListFragment,
        course: CourseId,
        modules: Set<Int>
    ) {
        // Blocks are the completed packs that are not sections
        if (modules.none { !PackId(it).isSection }) {
            AlertDialog
                .Builder(fragment.requireContext())
                .setTitle("Ошибка")
                .setMessage("Нет пройденных блоков")
                .setNegativeButton("Ок") { _, _ -> null }
                .show()
            return
        }

        // Because the purchase is checked after the emptiness check, a user with no passed blocks
        // sees the error before any purchase prompt.
        if (!AppDependencies.purchasesManager
                .isPurchased(PaidFeature.APP_FEATURES)
        ) {
            fragment.showPurchaseDialog(
                "Modes list (exam for each passed block)")
            return
        }

        AnswerQuestionsNavigator.openQuestions(
            Session.ReviewSession(course), false, fragment
        )
    }

    /**
     * Same one-shot read as loadPassedBlocks, but it leads to the topics exam.
     */
    private fun loadPassedSections() {
        val course = course?.id ?: return

        CourseRepository
            .observeItemIds(course)
            .take(1)
            .subscribe { startSectionsExam(this, course, it) }
            .addTo(disposables)
    }

    private fun startSectionsExam(
        fragment: ModesListFragment,
        course: CourseId,
        modules: Set<Int>
    ) {
        // At least one id must map to a section PackId; a set made only of non-section ids shows
        // the no-topics error.
        if (modules.none { PackId(it).isSection }) {
            AlertDialog
                .Builder(fragment.requireContext())
                .setTitle("Ошибка")
                .setMessage("Нет пройденных тем")
                .setNegativeButton("Ок") { _, _ -> null }
                .show()
            return
        }

        // Same purchase gate as the blocks exam, with its own source label.
        if (!AppDependencies.purchasesManager
                .isPurchased(PaidFeature.APP_FEATURES)
        ) {
            fragment.showPurchaseDialog(
                "Modes list (exam for each passed section)")
            return
        }

        AnswerQuestionsNavigator.openQuestions(
            Session.OtherSession(course), false, fragment
        )
    }

}
