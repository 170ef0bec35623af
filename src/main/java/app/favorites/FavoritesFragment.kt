/*
 * Shows the favorite questions of one course in the inherited question list and adds a floating
 * button that starts a training session from them. The course id is re-read from the fragment
 * arguments each time it is needed, and it feeds both the presenter's question source and the
 * session. The button is created in onCreateView and read by the presenter subscription set up in
 * onActivityCreated; while the field is null those emissions change nothing. The button is shown
 * only for a non-empty list, hides on downward scroll and comes back on upward scroll.
 */
package app.favorites

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.RecyclerView
import app.answerquestions.AnswerQuestionsNavigator
import app.course.CourseRepository
import app.course.R
import app.di.AppDependencies
import app.questions.QuestionListFragment
import app.questions.SearchQuestionsPresenter
import app.training.session.Session
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.ui.addNumberPicker
import questionlist.FavoriteQuestionsSource
import quiz.model.CourseId
import app.rx.addTo
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.wrapContent

class FavoritesFragment : QuestionListFragment() {

    /**
     * Stays null unless onCreateView found a FrameLayout root to hold the button.
     */
    private var fab: FloatingActionButton? = null

    override fun onStart() {
        super.onStart()
        activity?.setTitle("Избранное")
    }

    override fun onCreatePresenter(): SearchQuestionsPresenter = SearchQuestionsPresenter(
        FavoriteQuestionsSource(
            courseId,
            AppDependencies.questionsStorage,
            CourseRepository
        )
    )

    override val courseId: CourseId
        get() {
            // Builds a new CourseArguments on every read; throws if the fragment has no arguments.
            return CourseArguments(arguments!!).courseId
        }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Every list emission toggles the button, so emptying the favorites hides it again; the
        // subscription is collected in the inherited disposables.
        presenter?.getQuestionViewModels()
            ?.subscribe {
                if (it.isNotEmpty()) {
                    fab?.show()
                } else {
                    fab?.hide()
                }
            }
            ?.addTo(disposables)
        presenter?.start()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // End-bottom gravity needs FrameLayout params, so any other root view gets no button or
        // scroll listener.
        if (v is FrameLayout) {
            val fab = FloatingActionButton(requireContext())
            fab.layoutParams = FrameLayout.LayoutParams(
                wrapContent,
                wrapContent
            )
                .apply {
                    gravity = Gravity.END or Gravity.BOTTOM
                }
            fab.useCompatPadding = true
            fab.compatElevation = fab.dip(4).toFloat()
            fab.imageResource = R.drawable.ic_start_training
            // Starts hidden until the presenter reports a non-empty list.
            fab.hide()
            this.fab = fab
            v.addView(fab)
            fab.setOnClickListener {
                val pickerView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.dialog_question_count, null)

                pickerView.findViewById<AppCompatSeekBar>(R.id.question_count_seekbar)
                    .apply {
                        // Seekbar positions run from 0 to itemCount - 1, e.g. 5 favorites give max
                        // 4.
                        max = adapter.itemCount - 1
                    }

                // Stays 1 if the picker never reports a change before Ok is pressed.
                var selectedQuestions = 1
                AlertDialog.Builder(requireContext())
                    .setTitle("Выберите количество вопросов для прорешивания")
                    .addNumberPicker(adapter.itemCount, min = 1) { selectedQuestions = it }
                    .setPositiveButton("Ок") { d, i ->
                        val courseId = CourseArguments(arguments!!).courseId
                        // Starts a count-limited session for this course with the number picked in
                        // the dialog, passing this fragment to the navigator.
                        AnswerQuestionsNavigator.openQuestions(
                            Session.CountSession(
                                courseId,
                                selectedQuestions
                            ), true, this
                        )
                    }
                    .setNegativeButton("Отмена") { _, _ -> }
                    .show()
            }
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Positive dy means the list moved toward its end, so the button hides;
                    // negative dy shows it again; zero leaves it unchanged.
                    if (dy > 0) {
                        if (fab.isShown) {
                            fab.hide()
                        }
                    } else if (dy < 0) {
                        if (!fab.isShown) {
                            fab.show()
                        }
                    }
                }
            })
        }
        return v
    }
}
