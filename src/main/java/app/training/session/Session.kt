/*
 * Describes which kind of question session to run for a course, with one subclass per kind. It
 * turns a session into a QuestionSource, a screen title and a Bundle. toBundle writes an integer
 * type code plus each kind's own fields, and fromBundle reads the same keys back, so the code
 * numbers and keys in the two must stay in step.
 */
package app.training.session

import android.os.Bundle
import app.exam.source.CorrectionQuestionSource
import app.exam.source.ExamQuestionSource
import app.exam.source.FavoriteQuestionSource
import app.exam.source.QuestionSource
import app.exam.source.SampleQuestionSource
import app.exam.source.ShortExamQuestionSource
import app.exam.source.TrainingQuestionSource
import quiz.model.CourseId
import quiz.model.PackId
import org.jetbrains.anko.bundleOf

sealed class Session(val courseId: CourseId) {

	fun createQuestionSource(): QuestionSource {
		// The when is used as a value and covers every sealed subclass, so adding a kind without a
		// branch here or in toBundle fails to compile.
		return when(this) {
			is BasicSession -> SampleQuestionSource(this)
			is PackTestSession -> ShortExamQuestionSource(this)
			is PackSession -> TrainingQuestionSource(this)
			is CountSession -> FavoriteQuestionSource(this)
			is FailedQuestionsSession -> CorrectionQuestionSource(this)
			is ReviewSession -> ExamQuestionSource(this, false)
			is OtherSession -> ExamQuestionSource(this, true)
		}
	}

	val title: String
		get() {
			// BasicSession, ReviewSession and OtherSession all fall to the else branch and share
			// one title.
			return when(this) {
				is PackTestSession -> "Зачет"
				is PackSession -> "Тренировка"
				is CountSession -> "Избранное"
				is FailedQuestionsSession -> "Работа над ошибками"
				else -> "Экзамен"
			}
		}

	fun toBundle(): Bundle {
		return when (this) {
			is BasicSession -> bundleOf("type" to 0, "courseId" to courseId.value)
			is PackTestSession -> bundleOf("type" to 1, "courseId" to courseId.value, "packId" to packId.value, "count" to count)
			is PackSession -> bundleOf("type" to 2, "courseId" to courseId.value, "packId" to packId.value)
			is CountSession -> bundleOf("type" to 3, "courseId" to courseId.value, "count" to count)
			is FailedQuestionsSession -> bundleOf("type" to 4, "courseId" to courseId.value, "failedQuestions" to failedQuestions.toIntArray())
			is ReviewSession -> bundleOf("type" to 5, "courseId" to courseId.value)
			is OtherSession -> bundleOf("type" to 6, "courseId" to courseId.value)
		}
	}

	companion object {
		fun fromBundle(bundle: Bundle): Session {
			val courseId = CourseId(bundle.getString("courseId") ?: throw Exception())
			// getInt returns 0 for a missing key, so a bundle without type decodes as
			// BasicSession, and a missing count or packId becomes 0. A missing courseId, a missing
			// failedQuestions array for type 4, or an unknown code throws.
			return when(bundle.getInt("type")) {
				0 -> BasicSession(courseId)
				1 -> PackTestSession(courseId, PackId(bundle.getInt("packId")), bundle.getInt("count"))
				2 -> PackSession(courseId, PackId(bundle.getInt("packId")))
				3 -> CountSession(courseId, bundle.getInt("count"))
				4 -> FailedQuestionsSession(courseId, (bundle.getIntArray("failedQuestions") ?: throw Exception()).toSet())
				5 -> ReviewSession(courseId)
				6 -> OtherSession(courseId)
				else -> throw Exception()
			}
		}
	}

	class BasicSession(courseId: CourseId) : Session(courseId)
	class PackTestSession(courseId: CourseId, val packId: PackId, val count: Int) : Session(courseId)
	class PackSession(courseId: CourseId, val packId: PackId) : Session(courseId)
	class CountSession(courseId: CourseId, val count: Int) : Session(courseId)
	class FailedQuestionsSession(courseId: CourseId, val failedQuestions: Set<Int>) : Session(courseId)
	class ReviewSession(courseId: CourseId) : Session(courseId)
	class OtherSession(courseId: CourseId) : Session(courseId)
}
