/*
 * Holds a small-fonts flag and a last update check time in BehaviorSubjects backed by
 * SharedPreferences. sharedPreferences must be assigned before load or either setter runs. load
 * copies the stored values into the subjects, and each setter writes to storage and emits only
 * when the value actually changes.
 */
package app.course

import android.content.SharedPreferences

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

object AppPreferences {
    lateinit var sharedPreferences: SharedPreferences

    /**
     * The defaults let both getters return false and 0 before load runs, so their value!! reads do
     * not fail.
     */
    private val smallFontsSubject = BehaviorSubject.createDefault(false);
    private val lastUpdateCheckSubject = BehaviorSubject.createDefault<Long> (0);

    val smallFonts: Boolean
        get() = smallFontsSubject.value!!
    val smallFontsChanges: Observable<Boolean>
        get() = smallFontsSubject.hide()

    val lastUpdateCheck: Long
        get() = lastUpdateCheckSubject.value!!;

    fun load()
    {
        smallFontsSubject.onNext(sharedPreferences.getBoolean("small_fonts", false));
        lastUpdateCheckSubject.onNext(sharedPreferences.getLong("last_update_check", 0));
    }

    fun setLastUpdateCheck(value: Long) {
        if (value == lastUpdateCheckSubject.value)
        {
            return;
        }

        sharedPreferences.edit().putLong("last_update_check", value).apply();
        lastUpdateCheckSubject.onNext(value);
    }

    fun setSmallFonts(value: Boolean) {
        if (value == smallFontsSubject.value)
        {
            return
        }
        sharedPreferences.edit().putBoolean("small_fonts", value).apply();
        smallFontsSubject.onNext(value);
    }
}
