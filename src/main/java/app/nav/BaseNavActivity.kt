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

    private fun handleBackNavigation() {
        // Only the fragment under FRAGMENT_TAG takes part in back handling.
        val fragment = supportFragmentManager.i0(FRAGMENT_TAG)
        val closesAware = (fragment as? CloseAwareFragment)

        val managerAware = (supportFragmentManager.i0(FRAGMENT_TAG)) as? ManagerAwareFragment

        // A close-aware fragment decides for itself: the stack pops only when its callback passes
        // true.
        closesAware?.setOnCloseListener {
            if (it) {
                supportFragmentManager.U0()
            }
        } ?: supportFragmentManager.apply {
            if (managerAware != null) {
                managerAware.handleBack(this)
            } else {
                U0()
            }
        }
    }

    private fun updateBackArrow() {
        supportActionBar?.s(
            supportFragmentManager.m0() > 0
        )
    }

    override fun showDialog(fragment: DialogFragment) {
        fragment.c2(supportFragmentManager, DIALOG_TAG)
    }

    override fun createNavDelegate(): AlertDialog.Builder {
        return AlertDialog.Builder(this)
    }

    override fun navigateTo(fragment: Fragment) {
        // Transactions are refused while the manager's L0 check holds.
        if (supportFragmentManager.L0()) return

        supportFragmentManager.W0()

        replaceFragment(fragment)
    }

    override fun replaceFragment(fragment: Fragment) {
        supportFragmentManager
            .m()
            .s(
                Animations.enter,
                Animations.exit,
                Animations.popEnter,
                Animations.popExit,
            )
            .r(ViewIds.fragmentContainer, fragment, FRAGMENT_TAG)
            .g(null)
            .i()
    }

    /**
     * Dismisses open dialogs and pops the whole stack; the given fragment is added only if the top
     * fragment is of another class.
     */
    override fun resetStack(fragment: Fragment) {
        if (supportFragmentManager.L0()) return

        supportFragmentManager.fragments.forEach {
            if (it is DialogFragment) it.Q1()
        }

        supportFragmentManager.X0(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        val currentFragment = supportFragmentManager.fragments.lastOrNull()

        // Class equality is compared, so a fragment of the same class already showing is kept and
        // not recreated.
        if (currentFragment?.let { it::class } != fragment::class) {
            supportFragmentManager
                .m()
                .q(ViewIds.fragmentContainer, fragment)
                .i()

            invalidateOptionsMenu()
        } else {
            invalidateOptionsMenu()
        }
    }

    override fun onBackPressed() {
        // With an empty back stack the activity's default back action runs.
        if (supportFragmentManager.m0() == 0) {
            super.onBackPressed()
        } else {
            handleBackNavigation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.navActivity)

        supportActionBar?.u(0)
        supportActionBar?.t(0F)

        // The up arrow is refreshed on every back stack change; it shows only while entries exist.
        supportFragmentManager.i {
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
