package app

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.course.CourseRepository
import app.course.ViewIds
import app.di.AppDependencies
import features.PaidFeature
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Screen helpers for the training, pack, search and favourites tests. */
object StudyScreens {

    /** Lays the whole window out at a phone's size, so lists and pagers create their rows. */
    fun layout(activity: MainActivity) {
        // The whole decor view is laid out, so every list in the window gets sized, not just one.
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 20000)
        AppTestSupport.idle()
    }

    /** The fragment now shown in the activity's container. */
    fun current(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)!!

    /** Clicks the deepest clickable view above the visible text [text] under [root]. */
    fun click(activity: MainActivity, root: View, text: String) {
        layout(activity)
        // Exact text match on shown views only; hidden views with the same text are skipped.
        val label = find(root) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("No \"$text\" in ${AppTestSupport.visibleTexts(root)}")
        var view: View = label
        // Climbs to the nearest clickable ancestor; the cast throws once it reaches a parent that
        // is not a View.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        AppTestSupport.idle()
    }

    fun find(view: View, condition: (View) -> Boolean): View? {
        // Depth first: a view wins over its children, and children are searched in index order.
        if (condition(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), condition)?.let { return it }
        return null
    }

    /** The texts of every text view under [view], spans kept. */
    fun allTexts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text)
        is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Null when no dialog was ever shown or the latest one is no longer showing.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The test's own purchase of [feature], as the stand-in store then reports it. */
    fun buy(feature: PaidFeature) {
        (RuntimeEnvironment.getApplication() as App).billingApi.markPurchased(feature)
        // The refresh makes the purchases manager see the mark; idle runs its queued work.
        AppDependencies.purchasesManager.refreshPurchases()
        AppTestSupport.idle()
    }

    /** The course's favourite question ids as the repository now publishes them. */
    fun favourites(course: String): Set<Int> {
        var ids: Set<Int>? = null
        // take(1) keeps the first published set; the !! below throws if idling did not deliver
        // one.
        CourseRepository.observeOtherIds(quiz.model.CourseId(course)).take(1).subscribe { ids = it }
        AppTestSupport.idle()
        return ids!!
    }
}
