/*
 * Builds an exam from the course's packs. The course's item ids are turned into PackIds, and only
 * packs whose flagged state equals includeFlagged are kept. Those packs are loaded in one call,
 * their questions are joined into one list, and a random subset is taken.
 */
package app.exam.source

import app.course.AppSettings
import app.course.CourseRepository
import app.di.AppDependencies
import app.training.session.Session
import app.ui.asSingle
import app.ui.takeRandom
import io.reactivex.ObservableSource
import io.reactivex.Single
import quiz.model.PackId
import quiz.model.Question
import quiz.model.QuestionsPack

class ExamQuestionSource(

        private val exam: Session,
        private val includeFlagged: Boolean

) : QuestionSource {

    override fun load(): Single<List<Question>> {
        return CourseRepository.observeItemIds(exam.courseId)
                .map(this::toFilteredPackIds)
                .take(1)
                .flatMap(this::loadByRanges)
                .map(this::limitQuestions)
                .asSingle()
    }

    private fun toFilteredPackIds(ids: Set<Int>): List<PackId> {
        return ids
                .map(::PackId)
                .filter { it.isFlagged == includeFlagged }
    }

    private fun loadByRanges(ranges: List<PackId>): ObservableSource<List<Question>> {
        return AppDependencies
                .questionsStorage
                .loadPacks(exam.courseId, ranges.toSet())
                .map(this::flattenQuestions)
                .toObservable()
    }

    private fun flattenQuestions(packs: List<QuestionsPack>): List<Question> {
        return packs.flatMap { it.questions }
    }

    private fun limitQuestions(list: List<Question>): List<Question> {
        // The size passed to takeRandom depends on the screen. A course with 200 matching
        // questions gives 50 on a small screen and 80 elsewhere.
        val maxQuestions = if (AppSettings.isSmallScreen) 50 else 80
        return list.takeRandom(maxQuestions)
    }

}
