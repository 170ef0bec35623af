/*
 * Checks that App.onCreate moves a user record kept under older preference keys into the current
 * course store and deletes those keys. It also checks that ExamStorage maps the record's course
 * names to CourseIds. The JSON built by record() has three questions, two of them passed, an exam
 * counter of 4 and favourites 7 and 9.
 */
package app

import android.preference.PreferenceManager
import app.course.CourseRepository
import app.course.ExamStorage
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quiz.model.CourseId

/** Job 15: the user record of the older app version is migrated on start. */
@RunWith(RobolectricTestRunner::class)
class LegacyDataTest {

    @After fun finish() = AppTestSupport.finishActivities()

    /**
     * These are getters, so each use reads the current Robolectric application and its default
     * preferences.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(app)

    private fun record(name: String) =
        """{"name":"$name","questions":[{"id":1,"isPassed":true},{"id":2,"isPassed":false},{"id":3,"isPassed":true}],"successExams":4,"favorites":[7,9]}"""

    /**
     * Subscribes with a TestObserver and idles the loopers so asynchronous emissions arrive, then
     * returns the latest value. It throws if nothing was emitted.
     */
    private fun <T> Observable<T>.now(): T {
        val values = test()
        AppTestSupport.idle()
        return values.values().last()
    }

    @Test
    fun theLegacyRecordIsMigratedOnStartAndItsKeysCleared() {
        preferences.edit()
            .putString("userInfo-2018", "[${record("Педиатрия")}]")
            .putString("examsInProgress-2018-1", "[{}]")
            .commit()
        app.onCreate()

        // The first pass checks the migration. The second pass runs after another onCreate, when
        // the old keys are gone, and must show the same values.
        repeat(2) {
            val course = CourseId("pediatriya_2019")
            // Only ids 1 and 3 carry isPassed true, so id 2 is left out.
            assertEquals(setOf(1, 3), CourseRepository.observeItemIds(course).now())
            assertEquals(setOf(7, 9), CourseRepository.observeOtherIds(course).now())
            assertEquals(4, CourseRepository.observeCounter(course).now())
            assertFalse(preferences.contains("userInfo-2018"))
            assertFalse(preferences.contains("examsInProgress-2018-1"))
            // A second start reads the migrated record back from the current store.
            app.onCreate()
        }
    }

    @Test
    fun legacyCourseNamesMapToCourseIdsIgnoringCaseAndUnknownOnesAreDropped() {
        preferences.edit().putString("userInfo-2018",
            "[${record("ЛЕЧЕБНОЕ ДЕЛО")},${record("Основы медицины")},${record("Медико-профилактическое дело")}]").commit()
        // "ЛЕЧЕБНОЕ ДЕЛО" in capitals still maps. "Основы медицины" yields no entry, so only two
        // ids remain, in the order of the input.
        assertEquals(listOf(CourseId("lechebnoe_delo_2019"), CourseId("mediko_profilakticheskoe_delo_2019")),
            ExamStorage(preferences).loadUserCourses().map { it.courseId })
    }
}
