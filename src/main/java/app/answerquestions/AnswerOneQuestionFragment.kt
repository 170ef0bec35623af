/*
 * Shows one question with its answers as a list and forwards the user's choices to ExamViewModel.
 * onCreate registers two delegates on a shared ItemAdapter. onViewCreated attaches that adapter to
 * the RecyclerView along with a touch listener. onStart observes viewModel.models and selects the
 * question named in the arguments, and each emitted list replaces the adapter's items. Tapping an
 * answer row calls submitAnswer, while any single tap on the list is first offered to
 * finishIfAnswered, which may consume it.
 */
package app.answerquestions

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import answers.AnswerModel
import answers.AnswerState
import app.course.AppPreferences
import app.course.R
import app.questionlist.QuestionAdapterDelegate
import adapter.ItemAdapter
import adapter.LayoutBinder
import adapter.ListItem
import adapter.ViewFinder
import com.rendalin.medical.core.utility.AnswerLinearLayout

class AnswerOneQuestionFragment : Fragment() {

    /**
     * Built from the fragment arguments on first use; arguments!! throws when the fragment has no
     * bundle, so it must be created with one such as AnswerOneQuestionModule.toBundle().
     */
    private val moduleArgs by lazy { AnswerOneQuestionModule(arguments!!) }

    private lateinit var recyclerView: RecyclerView
    private val viewModel: ExamViewModel by lazy { ViewModelProviders.of(this).get(ExamViewModel::class.java) }
    private val adapter = ItemAdapter()
    /**
     * Only onSingleTapUp can report a handled gesture, since every other callback returns false or
     * does nothing, so a tap counts as consumed only when finishIfAnswered returns true.
     */
    private val gestureHelper by lazy {
        GestureDetectorCompat(context, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent?): Boolean = false

            override fun onShowPress(e: MotionEvent?) {}

            override fun onSingleTapUp(e: MotionEvent?): Boolean = viewModel.finishIfAnswered()

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean = false

            override fun onLongPress(e: MotionEvent?) {}

            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean = false

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_answer_one_question, container, false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Delegates are registered here, before onViewCreated attaches the adapter and before
        // onStart starts delivering items, so each item type already has a binder when the first
        // list arrives.
        adapter.register(QuestionAdapterDelegate(moduleArgs.showQuestionsNumber, AppPreferences.smallFonts))
        adapter.register(
            LayoutBinder(R.layout.item_answer, AnswerModel::class.java, object : LayoutBinder.Binder<ListItem> {
                override fun bind(model: ListItem, finder: ViewFinder, payloads: List<Any>) {
                    model as AnswerModel
                    val layout = finder.find(R.id.answer_layout) as AnswerLinearLayout

                    // Set on every bind because rows are recycled; the new listener replaces the
                    // one left from the model this row showed before.
                    layout.setOnClickListener {
                        viewModel.submitAnswer(model.id)
                    }
                    when (model.state) {
                        AnswerState.FAILURE -> layout.type = AnswerLinearLayout.AnswerType.FAIL
                        AnswerState.SUCCESS -> layout.type = AnswerLinearLayout.AnswerType.SUCCESS
                        AnswerState.NOTHING -> layout.type = AnswerLinearLayout.AnswerType.DEFAULT
                        AnswerState.RECLAIMED -> layout.type = AnswerLinearLayout.AnswerType.RECLAIM
                    }

                    val text = finder.find(R.id.answer_text) as AppCompatTextView
                    text.setText(model.text)
                    // Text size follows the same smallFonts preference passed to the question
                    // delegate: 14 when it is set, otherwise 18.
                    text.setTextSize(if (AppPreferences.smallFonts) 14f else 18f)
                }
            })
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                RecyclerView.VERTICAL
            )
        )
        recyclerView.adapter = adapter
        // Taps on the list are passed to the gesture detector
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // Returning true makes the RecyclerView take over the gesture, so a tap that
            // finishIfAnswered handles is not also delivered to the answer row beneath it.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = gestureHelper.onTouchEvent(e)

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
    }

    override fun onStart() {
        super.onStart()
        // Observing here pairs with removeObservers in onStop, so repeated starts do not stack
        // observers on viewModel.models.
        observeAnswers()
    }

    private fun observeAnswers() {
        viewModel.models.observe(this, ::onAnswersChanged)
        viewModel.selectQuestion(moduleArgs.questionId)
    }

    private fun onAnswersChanged(list: List<ListItem>?) {
        // A null list is ignored and the previous items stay on screen.
        if (list == null) return
        adapter.setItems(list)
        // The whole list is redrawn on each emission because no diff between old and new items is
        // computed.
        adapter.notifyDataSetChanged()
    }

    override fun onStop() {
        super.onStop()
        viewModel.models.removeObservers(this)
    }
}
