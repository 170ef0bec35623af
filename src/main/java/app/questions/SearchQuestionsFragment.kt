/*
 * Reads its arguments into a SearchQuestionsModule and picks the question source from them.
 * onCreate calls super first, so the parent's subscriptions are in place before start pushes the
 * loading flag and subscribes the source.
 */
package app.questions

import android.os.Bundle
import app.course.CourseRepository
import app.di.AppDependencies
import questionlist.AllQuestionsSource
import questionlist.PackQuestionsSource
import quiz.model.CourseId

open class SearchQuestionsFragment : QuestionListFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter?.start()
    }

    override fun onCreatePresenter(): SearchQuestionsPresenter {
        // arguments!! throws when the fragment has no arguments bundle.
        val module = SearchQuestionsModule(arguments!!)
        return with(AppDependencies) {
            // When selectAll is true, the pack id is not passed to the source at all.
            if (module.selectAll) {
                SearchQuestionsPresenter(
                    AllQuestionsSource(
                        module.courseId,
                        questionsStorage,
                        CourseRepository
                    )
                )
            } else {
                SearchQuestionsPresenter(
                    PackQuestionsSource(
                        module.questionsPackId,
                        module.courseId,
                        questionsStorage,
                        CourseRepository
                    )
                )
            }
        }
    }

    override val courseId: CourseId
        get() = SearchQuestionsModule(arguments!!).courseId
}
