package app.storage

import android.content.SharedPreferences
import com.google.gson.Gson
import quiz.model.Section

/**
 * Keeps the last section catalogue read from the container, as JSON in preferences.
 */
class CoursesStorage(private val preferences: SharedPreferences) {

    private val gson = Gson()

    /**
     * Replaces the stored catalogue with this one.
     */
    fun save(sections: List<Section>) {
        // apply updates memory at once and writes to disk in the background, without reporting
        // failure.
        preferences.edit().putString("sections", gson.toJson(sections)).apply()
    }
}
