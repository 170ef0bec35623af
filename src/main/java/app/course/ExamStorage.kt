/*
 * Reads course progress stored as JSON in SharedPreferences, turns it into CourseUserData and
 * clears the stored entries. Both keys are built from one shared suffix, so changing it points
 * every method at different entries. Stored courses whose name has no match in the table are
 * dropped when loading.
 */
package app.course

import android.content.SharedPreferences
import quiz.model.CourseId
import quiz.model.CourseUserData
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson

class ExamStorage(private val sharedPreferences: SharedPreferences) {

    private val gson = Gson()

    // Maps a stored course name to its course id
    private fun findCourseId(name: String): CourseId? = when (name.toLowerCase()) {
        "медицинская биофизика" -> CourseId("meditsinskaya_biofizika_2019")
        "стоматология" -> CourseId("stomatologiya_2019")
        "фармация" -> CourseId("farmatsiya_2019")
        "медико-профилактическое дело" -> CourseId("mediko_profilakticheskoe_delo_2019")
        "лечебное дело" -> CourseId("lechebnoe_delo_2019")
        "педиатрия" -> CourseId("pediatriya_2019")
        else -> null
    }

    private val examsInProgressKey: String
        get() = "examsInProgress-$yearSuffix-1"

    private val userInfoKey: String
        get() = "userInfo-$yearSuffix"

    private val yearSuffix: String
        get() = 2018.toString()

    fun clearExamsInProgress() {
        // Removes the key only when a non-empty value is stored. A missing or empty entry leaves
        // the preferences untouched.
        val json = sharedPreferences.getString(examsInProgressKey, "")
        if (!json.isNullOrEmpty()) {
            sharedPreferences.edit().remove(examsInProgressKey).apply()
        }
    }

    fun clearUserInfo() {
        sharedPreferences.edit().remove(userInfoKey).apply()
    }

    fun hasUserInfo(): Boolean {
        val json = sharedPreferences.getString(userInfoKey, "")
        return !json.isNullOrEmpty()
    }

    fun loadUserCourses(): List<CourseUserData> {
        val json = sharedPreferences.getString(userInfoKey, "")
        if (json.isNullOrEmpty()) {
            return listOf()
        }
        // Gson parses the whole list at once and throws on malformed JSON. That exception reaches
        // the caller.
        val userCourses = gson.fromJson<List<StoredUserCourse>>(json)
        return userCourses.mapNotNull {
            // The stored name is lower-cased before matching, so differences in letter case still
            // match. An unknown name skips this course.
            val courseId = findCourseId(it.name) ?: return@mapNotNull null
            // Only questions flagged isPassed count as answered correctly, and the set drops
            // repeated ids.
            val answeredCorrect = it.questions.filter { it.isPassed }.map { it.id }.toSet()
            CourseUserData(
                    courseId,
                    answeredCorrect,
                    it.successExams,
                    it.favorites
            )
        }
    }
}
