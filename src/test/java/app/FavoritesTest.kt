/*
 * Robolectric tests of the favourites screen of an opened course. Without the app-features
 * purchase its card only raises an offer dialog; once bought, the screen lists the ids seeded
 * through CourseRepository.addCompletedItem and can start a session or drop a favourite. Each test
 * seeds the repository, launches the course, reaches the screen through openFavorites and polls
 * the adapter with waitFor, because the list fills asynchronously. Activities are finished after
 * every test, and AppTestSupport.startServer runs before it.
 */
package app

import android.content.DialogInterface
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.course.CourseRepository
import app.course.R
import app.courses.ModesListFragment
import app.favorites.FavoritesFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import features.PaidFeature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quiz.model.CourseId

/** Job 11: the favourite questions behind the app-features purchase, and a session of some of them. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    @After fun finish() = AppTestSupport.finishActivities()

    @Before fun server() = AppTestSupport.startServer()

    /**
     * Expects the purchase to be done already. If the offer dialog blocks navigation, the cast to
     * FavoritesFragment throws. Returns the first RecyclerView and the first FloatingActionButton
     * found in the fragment's view.
     */
    private fun openFavorites(activity: MainActivity): Pair<RecyclerView, FloatingActionButton> {
        StudyScreens.click(activity, activity.findViewById(R.id.modes_list), "Избранное")
        val view = (StudyScreens.current(activity) as FavoritesFragment).requireView()
        return (StudyScreens.find(view) { it is RecyclerView } as RecyclerView) to
            (StudyScreens.find(view) { it is FloatingActionButton } as FloatingActionButton)
    }

    @Test
    fun boughtFavoritesListTheMarkedQuestionsAndStartASessionOfTheChosenCount() {
        // Id 5 is added before id 2. SearchTest shows the insulin question is id 2, so the order
        // check below proves the list is not kept in insertion order.
        CourseRepository.addCompletedItem(CourseId("basics"), 5)
        CourseRepository.addCompletedItem(CourseId("basics"), 2)
        val activity = AppTestSupport.launchCourse("basics")
        StudyScreens.click(activity, activity.findViewById(R.id.modes_list), "Избранное")
        // Before the purchase, the click only shows the offer message and leaves the modes list as
        // the current fragment.
        assertEquals("Доступно только после покупки дополнительных функций",
            StudyScreens.dialog()!!.findViewById<TextView>(android.R.id.message).text.toString())
        StudyScreens.dialog()!!.dismiss()
        assertTrue(StudyScreens.current(activity) is ModesListFragment)

        StudyScreens.buy(PaidFeature.APP_FEATURES)
        // The same activity is reused after buying, so the second click now opens the screen
        // instead of the offer.
        val (list, fab) = openFavorites(activity)
        AppTestSupport.waitFor("the favourites") { list.adapter!!.itemCount == 2 }
        // The RecyclerView creates no child rows until it is laid out, and visibleTexts reads only
        // those rows.
        StudyScreens.layout(activity)
        val texts = AppTestSupport.visibleTexts(list)
        assertTrue(texts.toString(), texts.indexOf("Какой орган вырабатывает инсулин?") < texts.indexOf("Сколько костей в скелете взрослого человека?"))
        // With two favourites the start button is visible; the second test checks that it hides
        // when the list is empty.
        assertEquals(View.VISIBLE, fab.visibility)

        fab.performClick()
        AppTestSupport.idle()
        val picker = StudyScreens.dialog() as AlertDialog
        // The picker value is the seek progress plus one. Its initial "1" is progress 0, and
        // progress 1 gives the two-question session asserted below.
        assertEquals("1", picker.findViewById<TextView>(R.id.value_text)!!.text.toString())
        picker.findViewById<SeekBar>(R.id.seek_bar)!!.progress = 1
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The progress view is absent until the session screen exists, hence the safe calls inside
        // the poll.
        AppTestSupport.waitFor("the questions") { activity.findViewById<TextView>(R.id.progress_text)?.text?.isNotEmpty() == true }
        assertEquals("Пройдено 0 из 2 вопросов", activity.findViewById<TextView>(R.id.progress_text).text.toString())
    }

    @Test
    fun unmarkingTheLastFavouriteRemovesItsRowAndHidesTheButton() {
        // A single favourite, id 7, is seeded and the purchase is made before launch, so the
        // screen opens directly.
        CourseRepository.addCompletedItem(CourseId("basics"), 7)
        StudyScreens.buy(PaidFeature.APP_FEATURES)
        val activity = AppTestSupport.launchCourse("basics")
        val (list, fab) = openFavorites(activity)
        AppTestSupport.waitFor("the favourite") { list.adapter!!.itemCount == 1 }
        val removed = mutableListOf<Int>()
        // Only removals are recorded, with their start position. A full notifyDataSetChanged would
        // go to onChanged and leave the list empty.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(start: Int, count: Int) { removed += start }
        })
        // Layout is needed so getChildAt(0) returns the row whose ImageButton toggles the
        // favourite.
        StudyScreens.layout(activity)
        (StudyScreens.find(list.getChildAt(0)) { it is ImageButton } as ImageButton).performClick()
        AppTestSupport.waitFor("the empty list") { list.adapter!!.itemCount == 0 }
        // Exactly one range removal at position 0 means the adapter removed that row rather than
        // rebinding everything.
        assertEquals(listOf(0), removed)
        assertTrue(StudyScreens.favourites("basics").isEmpty())
        // The check accepts both GONE and INVISIBLE.
        assertTrue(fab.visibility != View.VISIBLE)
    }
}
