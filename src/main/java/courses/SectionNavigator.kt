/*
 * Opens a section's question pack from the sections list, holding the fragment weakly so that
 * navigation returns silently once that fragment is gone.
 */
package courses

import app.di.AppDependencies
import app.nav.replaceFragment
import app.quiz.CoursePackFragment
import app.quiz.RangeModesListModule
import app.ui.showSectionsPurchaseDialog
import features.PaidFeature
import quiz.model.CourseId
import quiz.model.PackId
import java.lang.ref.WeakReference

class SectionNavigator(fragment: CourseSectionsFragment) {
    private val fragmentRef = WeakReference(fragment)

    fun navigate(courseId: CourseId, packId: PackId) {
        val fragment = fragmentRef.get() ?: return
        val purchasesManager = AppDependencies.purchasesManager
        // Without the QUESTION_SECTIONS purchase, the purchase dialog is shown instead and no
        // navigation happens.
        if (!purchasesManager.isPurchased(PaidFeature.QUESTION_SECTIONS)) {
            fragment.showSectionsPurchaseDialog()
            return
        }

        val coursePackFragment = CoursePackFragment()
        // The course and pack ids reach the new fragment through its arguments Bundle.
        val packArgs = RangeModesListModule(courseId, packId)
        coursePackFragment.arguments = packArgs.toBundle()
        fragment.replaceFragment(coursePackFragment)
    }
}
