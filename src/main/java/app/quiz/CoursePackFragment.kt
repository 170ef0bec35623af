/*
 * Shows the study modes for one question pack of a course, plus a reset-progress entry when the
 * pack has progress. onAttach loads the pack and installs the mode-selection handler, registers
 * the list's item delegates, and subscribes to the course's progress ids; each emission rebuilds
 * the list and toggles the options menu. onResume reads the downloaded courses once to set the
 * activity title, and onPause disposes that read. Subscriptions made in onAttach live until
 * onDetach clears them.
 */
package app.quiz

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.R
import app.course.CourseRepository
import app.answerquestions.AnswerQuestionsNavigator
import app.di.AppDependencies
import app.ui.addNumberPicker
import adapter.ItemAdapter
import adapter.ListItem
import app.nav.replaceFragment
import app.progress.ResetItem
import app.progress.ResetItemDelegate
import app.progress.SpacerItemDelegate
import app.questions.SearchQuestionsFragment
import app.questions.SearchQuestionsModule
import app.range.RangeModeAdapter
import app.range.RangeModeViewModel
import app.training.session.Session
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.AnkoContext
import quiz.model.Course
import quiz.model.QuestionsPack
import kotlin.math.max

class CoursePackFragment : Fragment() {
    private val adapter = ItemAdapter()
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables because its lifetime runs from resume to pause, not from attach
     * to detach.
     */
    private var courseSubscription: Disposable? = null

    /**
     * Lazy, so the arguments bundle is read on first use in onAttach; a fragment created without
     * arguments throws there.
     */
    private val args by lazy { RangeModesListModule(arguments!!) }

    override fun onResume() {
        super.onResume()

        // take(1) sets the title from a single emission, so the title is re-read on each resume
        // instead of tracking later changes.
        courseSubscription = AppDependencies.downloadedDataStorage.getDownloadedCoursesStream()
            .take(1)
            .subscribe { updateTitle(it) }
    }

    override fun onPause() {
        super.onPause()

        courseSubscription?.dispose()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The menu stays hidden until the progress stream reports progress for this pack.
        setHasOptionsMenu(false)

        // The selection handler is set on this adapter only after the pack has loaded, because the
        // short-exam branch needs the pack's question count.
        RangeModeAdapter().let {
            AppDependencies.questionsStorage
                .loadPack(args.courseId, args.questionsPackId)
                .subscribe({ pack -> handleQuestions(it, this, pack) }, ::onQuestionsError)
                .addTo(disposables)

            adapter.register(it)
            adapter.register(SpacerItemDelegate())
            // The reset row opens the same confirmation dialog as the menu item, passing null
            // because no menu item was clicked.
            adapter.register(ResetItemDelegate { onDeleteProgressMenuItem(null) })
        }

        // Maps each set of stored ids to whether this pack is among them, then rebuilds the list.
        CourseRepository.observeItemIds(args.courseId)
            .map { hasPackProgress(it) }
            .subscribe(::updateItems)
            .addTo(disposables)
    }

    override fun onDetach() {
        super.onDetach()
        // Releases what onAttach subscribed, so a detached fragment is not kept or updated.
        disposables.clear()
    }

    private fun onQuestionsError(it: Throwable) {
        // loading errors are ignored
    }

    private fun handleQuestions(adapter: RangeModeAdapter,
                                fragment: CoursePackFragment,
                                pack: QuestionsPack) {
        adapter.onModeSelected = { mode ->
            when (mode) {
                RangeMode.LEARN -> fragment.replaceFragment(SearchQuestionsFragment().apply { arguments = SearchQuestionsModule(fragment.args.courseId, fragment.args.questionsPackId, false).toBundle() })
                RangeMode.TRAINING -> {
                    AnswerQuestionsNavigator.openQuestions(Session.PackSession(fragment.args.courseId, fragment.args.questionsPackId), true, fragment)
                }
                RangeMode.SHORT_EXAM -> {
                    val maxCount = pack.questions.size
                    // Defaults to 30% of the questions, rounded down, but never below 1: 10
                    // questions give 3, and 2 questions give 0.6, which becomes 0 and is raised to
                    // 1.
                    val defaultCount = max((maxCount * 0.3).toInt(), 1)
                    // The picker callback overwrites count, and OK reads it, so an untouched
                    // picker starts the exam with defaultCount questions.
                    var count = defaultCount

                    AlertDialog.Builder(fragment.requireContext())
                        .setTitle("Выберите количество вопросов для зачета")
                        .addNumberPicker(maxCount, 1) { count = it }
                        .setPositiveButton("Ок") { _, _ ->
                            AnswerQuestionsNavigator.openQuestions(Session.PackTestSession(fragment.args.courseId, fragment.args.questionsPackId, count), false, fragment)
                        }
                        .setNegativeButton("Отмена") { _, _ -> }
                        .show()
                        .findViewById<SeekBar>(R.id.seek_bar)?.progress = defaultCount - 1
                }
            }
        }
    }

    /**
     * Rebuilds the whole list each time: the three modes, with the reset row put first only when
     * progress exists, and the options menu shown or hidden to match.
     */
    private fun updateItems(hasProgress: Boolean) {
        adapter.setItems(
            mutableListOf<ListItem>(
                RangeModeViewModel(RangeMode.LEARN, R.drawable.q),
                RangeModeViewModel(RangeMode.TRAINING, R.drawable.s),
                RangeModeViewModel(RangeMode.SHORT_EXAM, R.drawable.r))
                .also { list ->
                    if (hasProgress) list.add(0, ResetItem()).also {
                        setHasOptionsMenu(true)
                    } else {
                        setHasOptionsMenu(false)
                    }
                })

        adapter.notifyDataSetChanged()
    }

    private fun updateTitle(it: Set<Course>) {
        // Picks the course whose id matches this fragment's; if none matches, the title is left as
        // it was.
        it.firstOrNull { it.id == args.courseId }?.run {
            activity?.setTitle(name)
        }
    }

    /**
     * True when the pack's numeric id is in the stored set, for example pack 5 with {2, 5}.
     */
    private fun hasPackProgress(it: Set<Int>) = args.questionsPackId.value in it

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.b, menu)

        // Without the expected item in the inflated menu, no listener is attached.
        val menuItem = menu.findItem(R.id.f) ?: return

        menuItem.setOnMenuItemClickListener {
            onDeleteProgressMenuItem(it)
        }
    }

    /**
     * Returning true marks the menu click as handled; the progress is deleted only from the
     * dialog's positive button.
     */
    private fun onDeleteProgressMenuItem(it: MenuItem?): Boolean {
        AlertDialog.Builder(requireContext())
            .setTitle("Внимание!")
            .setMessage("Вы уверены, что хотите удалить прогресс текущего блока?")
            .setPositiveButton("Да", ::deleteProgress)
            .setNegativeButton("Отмена", ::onCancelDialog)
            .show()

        return true
    }

    private fun onCancelDialog(dialogInterface: DialogInterface?, i: Int) {
        // no-op
    }

    private fun deleteProgress(dialogInterface: DialogInterface?, i: Int) {
        // Removes this pack's id from the course's stored ids, the same set that hasPackProgress
        // checks.
        CourseRepository.removeItem(args.courseId, args.questionsPackId.value)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is bound to the fragment's own adapter, so items set in onAttach before the
        // view exists still appear.
        return PackListUi(adapter).createView(AnkoContext.create(requireContext(), this))
    }
}
