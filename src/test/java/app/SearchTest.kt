/*
 * Robolectric tests of question search in a course, and of the sources behind the question lists.
 * openSearch opens the search mode and waits for all 30 questions; type expands the toolbar's
 * SearchView and sets a query; helpers then pick cards, buttons, images and highlighted text out
 * of the laid-out rows. The last test subscribes directly to AllQuestionsSource,
 * PackQuestionsSource and FavoriteQuestionsSource to check their ids and selected flags.
 */
package app

import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.course.ColorRes
import app.course.CourseRepository
import app.course.R
import app.di.AppDependencies
import app.questions.SearchQuestionsFragment
import app.questions.SelectableQuestion
import app.ui.HighlightLayout
import features.PaidFeature
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import questionlist.AllQuestionsSource
import questionlist.FavoriteQuestionsSource
import questionlist.PackQuestionsSource
import quiz.model.CourseId
import quiz.model.PackId

/** Job 10: search over the course's questions, highlighted matches, the favourite toggle. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @After fun finish() = AppTestSupport.finishActivities()

    @Before fun server() = AppTestSupport.startServer()

    private fun openSearch(): Pair<MainActivity, RecyclerView> {
        val activity = AppTestSupport.launchCourse("basics")
        StudyScreens.click(activity, activity.findViewById(R.id.modes_list), "Поиск")
        val search = StudyScreens.current(activity) as SearchQuestionsFragment
        val list = StudyScreens.find(search.requireView()) { it is RecyclerView } as RecyclerView
        // basics has 30 questions, ids 1 to 29 and 130 as the sources test shows, so 30 rows means
        // the full list has loaded.
        AppTestSupport.waitFor("the questions") { list.isShown && list.adapter!!.itemCount == 30 }
        return activity to list
    }

    private fun type(activity: MainActivity, text: String) {
        val toolbar = StudyScreens.find(activity.window.decorView) { it is Toolbar } as Toolbar
        val item = toolbar.menu.findItem(R.id.action_search)
        // The action view is expanded first, so the SearchView is active. submit is false, so
        // filtering relies on the text change alone.
        item.expandActionView()
        (item.actionView as SearchView).setQuery(text, false)
    }

    private fun cards(activity: MainActivity, list: RecyclerView): List<View> {
        StudyScreens.layout(activity)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun button(card: View) = StudyScreens.find(card) { it is ImageButton } as ImageButton

    /**
     * ImageButton extends ImageView, so it is excluded to reach the question picture rather than
     * the favourite toggle.
     */
    private fun image(card: View) = StudyScreens.find(card) { it is ImageView && it !is ImageButton } as ImageView

    /**
     * Recursively collects HighlightLayout views without descending into them; non-group leaves
     * yield nothing.
     */
    private fun answerRows(view: View): List<View> = if (view is HighlightLayout) listOf(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { answerRows(group.getChildAt(it)) } }.orEmpty()

    /**
     * For each text, returns the substring covered by its BackgroundColorSpan. Texts that are not
     * Spanned, or that have zero or several such spans, are skipped by singleOrNull.
     */
    private fun highlighted(view: View): List<String> = StudyScreens.allTexts(view).mapNotNull { text ->
        (text as? Spanned)?.getSpans(0, text.length, BackgroundColorSpan::class.java)?.singleOrNull()
            ?.let { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() }
    }

    @Test
    fun typedTextFiltersAndHighlightsAndTheButtonMarksAFavourite() {
        StudyScreens.buy(PaidFeature.APP_FEATURES)
        val (activity, list) = openSearch()
        type(activity, "инсулин")
        AppTestSupport.waitFor("the filtered list") { list.adapter!!.itemCount == 2 }
        // The first two laid-out rows are destructured as the question and answer cards.
        val (question, answer) = cards(activity, list)
        assertTrue(AppTestSupport.visibleTexts(question).contains("Какой орган вырабатывает инсулин?"))
        assertEquals(listOf("инсулин"), highlighted(question))
        // The query is lowercase, but the match is highlighted in the text's own case, "Инсулин",
        // so matching ignores case.
        assertEquals(listOf("Инсулин"), highlighted(answer))

        // Toggling on the first card stores id 2, and the rebound button's drawable then comes
        // from ColorRes.graySecond.
        question.let(::button).performClick()
        AppTestSupport.waitFor("the favourite stored") { StudyScreens.favourites("basics") == setOf(2) }
        assertEquals(ColorRes.graySecond, shadowOf(cards(activity, list)[0].let(::button).drawable).createdFromResId)
    }

    @Test
    fun theFavouriteToggleChangesOnlyItsRowAndClearingTheSearchBringsAllBack() {
        StudyScreens.buy(PaidFeature.APP_FEATURES)
        val (activity, list) = openSearch()
        val changes = mutableListOf<String>()
        // A full refresh is logged as "all", and a range change as "row" plus its start.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { changes += "all" }
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) { changes += "row $start" }
        })
        // A lambda re-reads the card on each use, because the rebound row can be a different view.
        val button = { cards(activity, list)[1].let(::button) }
        button().performClick()
        AppTestSupport.waitFor("the favourite stored") { StudyScreens.favourites("basics") == setOf(2) }
        button().performClick()
        AppTestSupport.waitFor("the favourite removed") { StudyScreens.favourites("basics").isEmpty() }
        AppTestSupport.idle()
        // Marking and unmarking position 1 (id 2) each notify only that row, and no full refresh
        // happens.
        assertEquals(listOf("row 1", "row 1"), changes)

        type(activity, "ПЕЧЕН")
        AppTestSupport.waitFor("the filtered list") { list.adapter!!.itemCount == 3 }
        // The uppercase query matches three questions, and each highlight keeps the casing found
        // in its text.
        assertEquals(listOf("Печен", "печен", "Печен"), cards(activity, list).flatMap { highlighted(it) })
        (StudyScreens.find(activity.window.decorView) { it is Toolbar } as Toolbar).collapseActionView()
        // Collapsing the search view clears the filter, and the full list of 30 comes back.
        AppTestSupport.waitFor("the whole list") { list.adapter!!.itemCount == 30 }
    }

    @Test
    fun theAnswerMarkedRightIsTheCorrectOneAboveId100() {
        val (activity, list) = openSearch()
        type(activity, "тахикардия")
        AppTestSupport.waitFor("the filtered list") { list.adapter!!.itemCount == 1 }
        // The private highlighted field of HighlightLayout is read by reflection to find which
        // answer row is marked right.
        val highlighted = HighlightLayout::class.java.getDeclaredField("highlighted").apply { isAccessible = true }
        val answers = answerRows(cards(activity, list)[0])
        // The second visible text of each marked row is taken as its answer text.
        assertEquals(listOf("Учащение пульса"), answers.filter { highlighted.getBoolean(it) }
            .map { AppTestSupport.visibleTexts(it)[1] })
    }

    @Test
    fun questionImagesLoadFromTheServer() {
        val (activity, list) = openSearch()
        val image = cards(activity, list)[0].let(::image)
        assertEquals(View.VISIBLE, image.visibility)
        AppTestSupport.waitFor("the image") { image.drawable != null }
        // The first card's image is visible and gets a drawable from the server. The second card
        // has none, so its image is GONE.
        assertEquals(View.GONE, cards(activity, list)[1].let(::image).visibility)
    }

    private fun ids(source: Observable<List<SelectableQuestion>>): List<Pair<Int, Boolean>> {
        var items: List<SelectableQuestion>? = null
        // Keeps the latest emission; waitFor polls until the first list arrives. Each item maps to
        // its question id and selected flag.
        source.subscribe { items = it }
        AppTestSupport.waitFor("the source") { items != null }
        return items!!.map { it.question.id to it.selected }
    }

    @Test
    fun sourcesSelectTheCoursePackOrFavouriteQuestions() {
        AppTestSupport.launchCourse("basics")
        // Ids are seeded as 19 then 3, yet every source below lists them in ascending order.
        CourseRepository.addCompletedItem(CourseId("basics"), 19)
        CourseRepository.addCompletedItem(CourseId("basics"), 3)
        AppTestSupport.waitFor("the favourites") { StudyScreens.favourites("basics").size == 2 }
        val storage = AppDependencies.questionsStorage
        val all = ids(AllQuestionsSource(CourseId("basics"), storage, CourseRepository).observeItems())
        // The 30 ids are 1 to 29 followed by 130, in ascending order.
        assertEquals((1..29).toList() + 130, all.map { it.first })
        assertEquals(listOf(3, 19), all.filter { it.second }.map { it.first })
        assertEquals(listOf(16 to false, 17 to false, 18 to false, 19 to true),
            ids(PackQuestionsSource(PackId(102), CourseId("basics"), storage, CourseRepository).observeItems()))
        assertEquals(listOf(3 to true, 19 to true),
            ids(FavoriteQuestionsSource(CourseId("basics"), storage, CourseRepository).observeItems()))
    }
}
