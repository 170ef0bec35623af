/*
 * Holds the three arguments of a question search screen and converts them to and from a Bundle
 * under fixed keys, so toBundle's output feeds the Bundle constructor.
 */
package app.questions

import android.os.Bundle
import quiz.model.CourseId
import quiz.model.PackId

data class SearchQuestionsModule(
    val courseId: CourseId,
    val questionsPackId: PackId,
    val selectAll: Boolean
) {
    constructor(bundle: Bundle) : this(
        CourseId(bundle.getString(courseIdKey)!!),
        PackId(bundle.getInt(packIdKey)),
        bundle.getBoolean(selectAllKey)
    )

    fun toBundle() = Bundle().apply {
        putString(courseIdKey, courseId.value)
        putInt(packIdKey, questionsPackId.value)
        putBoolean(selectAllKey, selectAll)
    }

    companion object {
        private const val courseIdKey = "course_id"
        private const val packIdKey = "pack_id"
        private const val selectAllKey = "select_all"
    }
}
