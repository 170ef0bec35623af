/*
 * Shows a searchable list of one course's questions and leaves the data source to a presenter that
 * each subclass creates. onCreate builds the presenter and subscribes to its loading flag and to
 * its lists paired with list changes. onCreateView then builds the layout and keeps the progress
 * bar and recycler so loading changes can toggle them. The search view in the options menu sends
 * each text change to the presenter and clears the filter when it collapses.
 */
package app.questions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemAdapter
import app.answerlist.QuestionDelegate
import app.answerlist.QuestionItem
import app.course.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext
import quiz.model.CourseId

abstract class QuestionListFragment : Fragment(), SearchView.OnQueryTextListener {
    protected var presenter: SearchQuestionsPresenter? = null
        private set
    /**
     * Every subscription made in onCreate is added here.
     */
    protected val disposables = CompositeDisposable()
    /**
     * Null until onCreateView runs, so onLoadingChanged's ?. calls skip any state that arrives
     * before then.
     */
    private var progressBar: ProgressBar? = null
    protected var recyclerView: RecyclerView? = null
        private set

    protected val adapter = ItemAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val delegate = QuestionDelegate()
        adapter.register(delegate)
        // onCreatePresenter is abstract, and the presenter must exist before the click handler and
        // the subscriptions below use it.
        presenter = onCreatePresenter()
        delegate.setOnItemClick {
            // courseId is read on each click, not captured once.
            presenter?.onQuestionSelected(it, courseId)
        }
        presenter?.apply {
            getLoadingState()
                .subscribe(::onLoadingChanged)
                .addTo(disposables)
            // zip pairs the nth list with the nth change, and setItems runs inside the zipper so
            // the adapter already holds the new list when the notify call below uses
            // change.position.
            getQuestionViewModels()
                    .observeOn(AndroidSchedulers.mainThread())
                    .zipWith(getListChanges(), BiFunction { models: List<QuestionItem>, change: ListChange ->
                        adapter.setItems(models)
                        change
                    })
                    .subscribe { change: ListChange ->
                        when (change.changeType) {
                            // A FULL_RELOAD change carries position -1, which this branch never
                            // reads.
                            ChangeType.FULL_RELOAD -> adapter.notifyDataSetChanged()
                            ChangeType.UPDATE -> adapter.notifyItemChanged(change.position)
                            ChangeType.DELETE -> adapter.notifyItemRemoved(change.position)
                            // The list was stored, but the rows already show it.
                            ChangeType.NOTHING -> Unit
                        }
                    }
                    .addTo(disposables)
        }
    }

    abstract fun onCreatePresenter(): SearchQuestionsPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    protected abstract val courseId: CourseId

    private fun onLoadingChanged(showProgress: Boolean) {
        // INVISIBLE rather than GONE keeps each view's space in the layout while it is hidden.
        if (showProgress) {
            progressBar?.visibility = ProgressBar.VISIBLE
            recyclerView?.visibility = RecyclerView.INVISIBLE
        } else {
            progressBar?.visibility = ProgressBar.INVISIBLE
            recyclerView?.visibility = RecyclerView.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedState: Bundle?): View? {
        val component = QuestionListUi(adapter)
        val ankoView = component.createView(AnkoContext.create(requireContext(), this))
        progressBar = component.progressBar
        recyclerView = component.recyclerView
        return ankoView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)
        // If the item is missing or its action view is not a SearchView, the menu gets no search
        // handling.
        val searchItem = menu.findItem(R.id.action_search) ?: return
        val actionView = MenuItemCompat.getActionView(searchItem) as? SearchView ?: return
        actionView.run {
            setOnQueryTextListener(this@QuestionListFragment)
        }
        MenuItemCompat.setOnActionExpandListener(
            searchItem,
            object : MenuItemCompat.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    // Returning true lets the item expand.
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    // Resets the filter to an empty string, which brings back every question.
                    presenter?.clearFilter()
                    return true
                }
            })
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // A null text is ignored but still reported as handled.
        newText ?: return true
        presenter?.setFilterText(newText)
        return true
    }

    /**
     * Returning false leaves submit handling to the SearchView; filtering already follows each
     * text change.
     */
    override fun onQueryTextSubmit(query: String?) = false
}
