package app.nav

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * What the screens ask of the activity that hosts them.
 */
interface NavHost {
    fun showDialog(fragment: DialogFragment)
    fun createNavDelegate(): AlertDialog.Builder
    fun navigateTo(fragment: Fragment)
    fun replaceFragment(fragment: Fragment)
    fun resetStack(fragment: Fragment)
    fun startActivity(intent: Intent)
}

/**
 * Router is only another name for NavHost; either name can be used.
 */
typealias Router = NavHost

/**
 * A fragment that asks before it is left; [confirmExit] gets true when the stack may pop.
 */
interface CloseAwareFragment {
    fun confirmExit(backPress: (Boolean) -> Unit)
}

interface ManagerAwareFragment {
    fun handleBack(manager: androidx.fragment.app.FragmentManager)
}
