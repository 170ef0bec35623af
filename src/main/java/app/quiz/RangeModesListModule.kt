/*
 * Carries a course id and a pack id between fragments and converts them to and from a Bundle under
 * the keys "course_id" and "pack_id".
 */
package app.quiz

import android.os.Bundle
import quiz.model.CourseId
import quiz.model.PackId

data class RangeModesListModule(
    val courseId: CourseId,

    val questionsPackId: PackId) {

    /**
     * A missing "course_id" throws; a missing "pack_id" is read as 0.
     */
    constructor(bundle: Bundle) : this(bundle.getString("course_id")!!.let(::CourseId),
        bundle.getInt("pack_id").let(::PackId))

    fun toBundle() = Bundle().also { it.putString("course_id", courseId.value)
        it.putInt("pack_id", questionsPackId.value) }

    companion object
}
