/*
 * Hosts the exam screen: a pager of questions, a horizontal strip of numbered buttons, a progress
 * bar and a favourite toggle in the menu. The view model drives everything through LiveData: the
 * strip is re-filled from answerItems, the pager from questionNumbers, its position from
 * currentQuestionIndex, and navigateNextEvent swipes forward. Page changes made by the user go
 * back through setCurrentIndex. Observers are attached and loadExam is called in onResume, and
 * onPause removes them along with the controller reference. hasAppFeatures decides whether the
 * menu, swiping and the number strip are available at all.
 */
package app.answerquestions

import adapter.DiffCallback
import adapter.ItemAdapter
import adapter.ListItem
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import app.course.R
import app.nav.CloseAwareFragment
import adapter.LayoutBinder
import adapter.ViewFinder
import select.SelectItem as AnswerNumberItem
import select.SelectState as AnswerNumberStatus
import com.rendalin.medical.core.utility.CustomViewPager

class QuestionsFragment : Fragment(), CloseAwareFragment {
    companion object {

        /**
         * Rows are the same when their index matches; a row is redrawn when its selection or state
         * changes.
         */
        private class AnswerDiffCallback : DiffCallback<AnswerNumberItem>() {

            override fun areItemsTheSame(
                oldItem: AnswerNumberItem,
                newItem: AnswerNumberItem
            ): Boolean {
                return oldItem.index == newItem.index
            }

            override fun areContentsTheSame(
                oldItem: AnswerNumberItem,
                newItem: AnswerNumberItem
            ): Boolean {
                return oldItem.selected == newItem.selected &&
                        oldItem.index == newItem.index &&
                        oldItem.state == newItem.state
            }
        }

        private class AnswerClickListener(val item: AnswerNumberItem) : View.OnClickListener {
            override fun onClick(v: View?) {
                item.selectCommand.run()
            }
        }

        /**
         * Scrolls the number strip so the target button ends up centred, not just visible.
         */
        private class PositionSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

            // Centers the target view inside the visible area.
            override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
            ): Int {
                // Example: box 0..1000 and view 100..200 give 500 - 150 = 350, moving the view
                // right until its centre sits at 500.
                return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
            }

            override fun calculateTimeForScrolling(dx: Int): Int {
                // Scroll time equals dx but never more than 100, so long jumps stay quick.
                return Math.min(dx, 100)
            }
        }
    }

    private val args: AnswerQuestionsModule by lazy {
        // Throws if the fragment was created without arguments.
        AnswerQuestionsModule(arguments!!)
    }

    private val viewModel by lazy {
        ViewModelProviders.of(this).get(ExamQuestionViewModel::class.java)
    }

    private val numbersAdapter = ItemAdapter()

    private val pagerAdapter by lazy {
        QuestionsPagerAdapter(childFragmentManager)
    }

    private lateinit var viewPager: CustomViewPager
    private lateinit var numbersRecyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressTextView: TextView

    /**
     * Read by onCreateOptionsMenu to pick the filled or outlined icon.
     */
    private var bookmarked = false

    private fun observeViewModel() {
        viewModel.answerItems.observe(this) {
            updateNumbers(it)
        }

        viewModel.navigateNextEvent.observe(this) {
            advancePage()
        }

        viewModel.questionNumbers.observe(this) {
            updatePager(it)
        }

        viewModel.currentQuestionIndex.observe(this) {
            scrollPagerTo(it)
        }

        viewModel.progress.observe(this) {
            updateProgress(it)
        }

        viewModel.isFavoriteQuestion.observe(this) {
            updateBookmark(it)
        }

        viewModel.loadExam(args.examType)
    }

    private fun scrollPagerTo(index: Int) {
        viewPager.setCurrentItem(index, false)
    }

    private fun updateProgress(progress: Pair<Int, Int>) {
        // Max and progress are both scaled by 100 so the animation moves in fine steps; e.g. 3 of
        // 10 gives max 1000 and animates from the current value to 300.
        progressBar.max = progress.second * 100

        val animator =
            ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, progress.first * 100)
        animator.duration = 200
        animator.interpolator = DecelerateInterpolator()
        animator.start()

        // Label filled with answered count and total.
        progressTextView.text =
            "Пройдено ${progress.first} из ${progress.second} вопросов"
    }

    private fun updateBookmark(bookmarked: Boolean) {
        this.bookmarked = bookmarked
        // Forces onCreateOptionsMenu to run again so the icon matches the new flag.
        activity?.invalidateOptionsMenu()
    }

    private fun updateNumbers(list: List<ListItem>?) {
        if (list == null) {
            return
        }
        numbersAdapter.setItems(list)

        // Every item is cast to the number item type, so the list must hold only those;
        // indexOfFirst returns -1 when none is selected and then no scroll is started.
        val markedIndex = list.indexOfFirst { (it as AnswerNumberItem).selected }

        if (markedIndex >= 0) {
            numbersRecyclerView.layoutManager?.startSmoothScroll(
                createScroller(
                    markedIndex
                )
            )
        }
    }

    private fun updatePager(questionNumbers: List<Int>?) {
        if (questionNumbers == null) {
            return
        }
        pagerAdapter.questionNumbers = questionNumbers
        pagerAdapter.notifyDataSetChanged()

        // Reports the pager's position after the data swap so the view model's index agrees with
        // what is shown.
        viewModel.setCurrentIndex(viewPager.currentItem)
    }

    private fun advancePage() {
        viewPager.setCurrentItem(viewPager.currentItem + 1, true)
    }

    private fun createScroller(position: Int): PositionSmoothScroller {
        val scroller = PositionSmoothScroller(context)
        scroller.targetPosition = position
        return scroller
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Id matches the single item added in onCreateOptionsMenu.
        if (item.itemId == favoriteMenuId) {
            viewModel.toggleFavorite()

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun onBackConfirmed(backPress: (Boolean) -> Unit, di: DialogInterface, which: Int) {
        backPress.invoke(true)
    }

    private fun onBackCancelled(backPress: (Boolean) -> Unit, di: DialogInterface, which: Int) {
        backPress.invoke(false)
    }

    override fun onResume() {
        super.onResume()
        // Done on each resume, so the menu reappears after onPause hid it.
        setMenuVisibility(viewModel.hasAppFeatures())
        AnswerQuestionsController.setFragment(this)
        observeViewModel()
    }

    override fun onPause() {
        super.onPause()
        AnswerQuestionsController.clearFragment()
        setMenuVisibility(false)
        viewModel.answerItems.removeObservers(this)
        viewModel.questionNumbers.removeObservers(this)
        viewModel.currentQuestionIndex.removeObservers(this)
        viewModel.progress.removeObservers(this)
        viewModel.isFavoriteQuestion.removeObservers(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pager is told about page changes only through this listener; only onPageSelected is
        // used.
        viewPager = view.findViewById<View>(R.id.view_pager) as CustomViewPager
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                viewModel.setCurrentIndex(position)
            }
        })
        // Swiping between questions is allowed only with app features; otherwise pages change
        // through the view model.
        viewPager.pagingEnabled = viewModel.hasAppFeatures()

        numbersRecyclerView = view.findViewById<View>(R.id.numbers_recycler_view) as RecyclerView
        numbersRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        numbersRecyclerView.adapter = numbersAdapter
        // Hides the crossfade RecyclerView plays when a button changes state, so re-colouring does
        // not flicker.
        numbersRecyclerView.setHasFixedSize(true)
        (numbersRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Without app features the number strip is removed from layout entirely.
        numbersRecyclerView.visibility =
            if (viewModel.hasAppFeatures()) View.VISIBLE else View.GONE

        progressBar = view.findViewById<View>(R.id.progress_bar) as ProgressBar
        progressTextView = view.findViewById<View>(R.id.progress_text) as TextView
    }

    override fun confirmExit(backPress: (Boolean) -> Unit) {
        // The callback receives true when the user confirms leaving and false when they choose to
        // stay.
        AlertDialog.Builder(requireContext())
            .setTitle("Вы уверены, что хотите выйти?")
            .setPositiveButton("Да, выйти") { di, which ->
                onBackConfirmed(
                    backPress,
                    di,
                    which
                )
            }
            .setNegativeButton("Остаться") { di, which ->
                onBackCancelled(
                    backPress,
                    di,
                    which
                )
            }
            .show()
    }

    fun reset() {
        // Delegates to the view model's next.
        viewModel.next()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this onCreateOptionsMenu never runs and the favorite toggle is never shown.
        setHasOptionsMenu(true)

        // The diff callback must be set before items arrive so setItems can compute changes.
        numbersAdapter.setDiffCallback(AnswerDiffCallback())
        numbersAdapter.register(
            LayoutBinder(
                R.layout.item_question_number,
                AnswerNumberItem::class.java,
                object : LayoutBinder.Binder<ListItem> {
                    override fun bind(model: ListItem, finder: ViewFinder, payloads: List<Any>) {
                        val item = model as AnswerNumberItem
                        finder.find<Button>(R.id.number_button).apply {
                            text = item.index.toString()

                            when (item.state) {
                                // Each state sets both text colour and background, so a recycled
                                // button never keeps the previous row's look.
                                AnswerNumberStatus.UNSPECIFIED -> {
                                    setTextColor(ContextCompat.getColor(requireContext(), R.color.unspecified))
                                    setBackgroundResource(R.drawable.bg_number_unspecified)
                                }
                                AnswerNumberStatus.CORRECT -> {
                                    setTextColor(ContextCompat.getColor(requireContext(), R.color.correct))
                                    setBackgroundResource(R.drawable.bg_number_correct)
                                }
                                AnswerNumberStatus.INCORRECT -> {
                                    setTextColor(ContextCompat.getColor(requireContext(), R.color.incorrect))
                                    setBackgroundResource(R.drawable.bg_number_incorrect)
                                }
                            }
                            // A tap runs the item's own select command; selection state then comes
                            // back through answerItems.
                            setOnClickListener(AnswerClickListener(item))
                        }
                        // INVISIBLE rather than GONE keeps every button the same height whether or
                        // not it is marked.
                        finder.find<View>(R.id.marker).visibility =
                            if (item.selected) View.VISIBLE else View.INVISIBLE
                    }
                }
            )
        )
    }


    private val favoriteMenuId = 100

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Cleared first so repeated invalidations do not stack duplicate favourite items.
        menu.clear()

        val favoriteItem = menu.add(0, favoriteMenuId, 0, "Избранное")
        if (bookmarked) {
            favoriteItem?.setIcon(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_favorite
                )
            )
        } else {
            favoriteItem?.setIcon(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_favorite_border
                )
            )
        }
        favoriteItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_answer_questions, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter and listeners so the pager does not keep them after the view is gone.
        viewPager.adapter = null
        viewPager.clearOnPageChangeListeners()
    }
}
