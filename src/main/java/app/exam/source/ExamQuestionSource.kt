package app.exam.source

import a7.k_2
import a7.n_2
import app.course.AppSettings
import app.course.CourseRepository
import app.di.AppDependencies
import app.training.session.Session
import quiz.model.PackId
import quiz.model.Question
import quiz.model.QuestionsPack
import util.pick
import util.toSingle

class ExamQuestionSource(

        private val exam: Session,
        private val includeFlagged: Boolean

) : QuestionSource {

    override fun load(): n_2<List<Question>> {
        return CourseRepository.observeItemIds(exam.courseId)
                .D(this::toFilteredQuestionIds)
                .R(1)
                .x(this::loadByRanges)
                .D(this::limitQuestions)
                .toSingle()
    }

    /**
     * Keeps only packs whose flagged state matches includeFlagged, so flagged and unflagged packs
     * never mix in one exam.
     */
    private fun toFilteredQuestionIds(ids: Set<Int>): List<PackId> {
        return ids
                .map(::PackId)
                .filter { it.isFlagged == includeFlagged }
    }

    private fun loadByRanges(ranges: List<PackId>): k_2<List<Question>> {
        return AppDependencies
                .questionsStorage
                .loadPacks(exam.courseId, ranges.toSet())
                .f(this::flattenQuestions)
                .l()
    }

    private fun flattenQuestions(packs: List<QuestionsPack>): List<Question> {
        return packs.flatMap { it.questions }
    }

    private fun limitQuestions(list: List<Question>): List<Question> {
        // Smaller screens get a shorter exam: 50 questions instead of 80.
        val maxQuestions = if (AppSettings.isSmallScreen) 50 else 80
        return list.pick(maxQuestions)
    }

}
