/*
 * Hosts one fragment at a time and implements NavHost on the support fragment manager. Forward
 * moves go through replaceFragment, which tags the fragment and adds a back-stack entry. Back
 * presses and the home button share handleBackNavigation, and a back-stack listener shows the up
 * arrow only while entries exist.
 */
package app.nav

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.course.Animations
import app.course.Layouts
import app.course.ViewIds

abstract class BaseNavActivity : AppCompatActivity(), NavHost {

    /**
     * Looks up the fragment tagged by replaceFragment. A CloseAwareFragment is popped only after
     * it confirms. Otherwise a ManagerAwareFragment handles back itself with the manager, and any
     * other fragment is simply popped.
     */
    private fun handleBackNavigation() {
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)
        val closesAware = (fragment as? CloseAwareFragment)

        val managerAware = (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)) as? ManagerAwareFragment

        closesAware?.confirmExit {
            if (it) {
                supportFragmentManager.popBackStack()
            }
        } ?: supportFragmentManager.apply {
            if (managerAware != null) {
                managerAware.handleBack(this)
            } else {
                popBackStack()
            }
        }
    }

    private fun updateBackArrow() {
        supportActionBar?.setDisplayHomeAsUpEnabled(
            supportFragmentManager.backStackEntryCount > 0
        )
    }

    override fun showDialog(fragment: DialogFragment) {
        fragment.show(supportFragmentManager, DIALOG_TAG)
    }

    override fun createNavDelegate(): AlertDialog.Builder {
        return AlertDialog.Builder(this)
    }

    override fun navigateTo(fragment: Fragment) {
        // Transactions are refused once the manager's state is saved.
        if (supportFragmentManager.isStateSaved) return

        // Popping the top entry first makes the new fragment take its place, so stack depth stays
        // the same. On an empty stack the pop does nothing and this acts as a plain push.
        supportFragmentManager.popBackStackImmediate()

        replaceFragment(fragment)
    }

    override fun replaceFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                Animations.enter,
                Animations.exit,
                Animations.popEnter,
                Animations.popExit,
            )
            .replace(ViewIds.fragmentContainer, fragment, FRAGMENT_TAG)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Dismisses open dialogs and pops every entry so the fragment becomes a root with no
     * back-stack entry. If the last fragment left already has the same class, no transaction runs,
     * and the menu is refreshed either way.
     */
    override fun resetStack(fragment: Fragment) {
        if (supportFragmentManager.isStateSaved) return

        supportFragmentManager.fragments.forEach {
            if (it is DialogFragment) it.dismiss()
        }

        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        val currentFragment = supportFragmentManager.fragments.lastOrNull()

        if (currentFragment?.let { it::class } != fragment::class) {
            supportFragmentManager
                .beginTransaction()
                .replace(ViewIds.fragmentContainer, fragment)
                .commit()

            invalidateOptionsMenu()
        } else {
            invalidateOptionsMenu()
        }
    }

    /**
     * With no entries left, default handling runs, which normally finishes the activity.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            handleBackNavigation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.navActivity)

        supportActionBar?.setHideOffset(0)
        supportActionBar?.elevation = 0F

        supportFragmentManager.addOnBackStackChangedListener {
            updateBackArrow()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            handleBackNavigation()
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val FRAGMENT_TAG = "fragment"
        private const val DIALOG_TAG = "dialog"
    }
}
