/*
 * Exposes one course's questions as an Observable delivered on the main thread.
 * newQuestionsStorage must be assigned before observeQuestions is called.
 */
package app.course

import app.course2.CourseRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import quiz.model.CourseId
import quiz.model.Question

object QuestionsStorageProvider {

    lateinit var newQuestionsStorage: CourseRepository

    fun observeQuestions(courseId: CourseId): Observable<List<Question>> =
        newQuestionsStorage.loadQuestions(courseId).toObservable()
            .observeOn(AndroidSchedulers.mainThread())
}
