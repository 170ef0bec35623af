/*
 * Splits a course's questions into blocks of BLOCK_SIZE and shows them as a grid of SPAN_COUNT
 * columns. The question count from the questions storage is combined with the completed block
 * numbers from CourseRepository into BoundsViewModel cells, which go into an ItemAdapter holding
 * one BoundsAdapter delegate. A tap turns a cell's lower bound back into its block number and
 * opens the pack screen for it. The subscription lives from onViewCreated to onDestroyView.
 */
package app.blocks

import adapter.ItemAdapter
import adapter.ListItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.course.CourseRepository
import app.di.AppDependencies
import app.nav.replaceFragment
import app.quiz.CoursePackFragment
import app.quiz.RangeModesListModule
import app.training.CourseArgs
import app.ui.combineWith
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import quiz.model.CourseId
import quiz.model.PackId
import ui.bounds.BoundsAdapter
import ui.bounds.BoundsViewModel

/**
 * The Blocks tab of training: one cell per block of 100 questions of the course, marked when the
 * block is completed. A tap opens the block's pack screen.
 */
class BlocksFragment : Fragment() {

    /**
     * Throws if the fragment was built without arguments; newInstance always sets them.
     */
    private val args by lazy { CourseArgs(arguments!!) }
    /**
     * The adapter has no diff callback, so each setItems needs an explicit notify.
     */
    private val adapter = ItemAdapter().apply { register(BoundsAdapter().apply { clickListener = { openBlock(it) } }) }
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_blocks, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.blocksList).let { list ->
            list.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
            list.adapter = adapter
        }

        val courseId = args.courseId
        // Counting the loaded questions gives the block count; it is recomputed whenever the
        // completed block set changes.
        AppDependencies.questionsStorage.loadQuestions(courseId)
            .map { it.size }
            .toObservable()
            .combineWith(CourseRepository.observeItemIds(courseId)) { count, completed -> createBlocks(count, completed) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ blocks ->
                adapter.setItems(blocks)
                // Needed because setItems without a diff callback only swaps the list.
                adapter.notifyDataSetChanged()
            }, { })
            .addTo(disposables)
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the container usable when the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Block n holds questions (n-1)*100+1..n*100; the last block ends at the question count.
     */
    private fun createBlocks(questionsCount: Int, completedBlocks: Set<Int>): List<ListItem> {
        // Rounds up; for example 250 questions give (250 + 99) / 100 = 3 blocks, the last one
        // covering 201..250, and 0 questions give no blocks.
        val blocksCount = (questionsCount + BLOCK_SIZE - 1) / BLOCK_SIZE
        return (1..blocksCount).map { block ->
            BoundsViewModel(
                lowerBounds = (block - 1) * BLOCK_SIZE + 1,
                upperBounds = minOf(block * BLOCK_SIZE, questionsCount),
                isValid = block in completedBlocks
            )
        }
    }

    private fun openBlock(block: BoundsViewModel) {
        // Inverts the bounds from createBlocks; for example, a lower bound of 201 gives (201 - 1)
        // / 100 + 1 = 3.
        val blockNumber = (block.lowerBounds - 1) / BLOCK_SIZE + 1
        val coursePackFragment = CoursePackFragment()
        coursePackFragment.arguments = RangeModesListModule(args.courseId, PackId(blockNumber)).toBundle()
        replaceFragment(coursePackFragment)
    }

    companion object {
        private const val BLOCK_SIZE = 100
        private const val SPAN_COUNT = 4

        /**
         * Always use this, so args can read the course id.
         */
        fun newInstance(courseId: CourseId): Fragment {
            return BlocksFragment().apply {
                arguments = CourseArgs(courseId).toBundle()
            }
        }
    }
}
