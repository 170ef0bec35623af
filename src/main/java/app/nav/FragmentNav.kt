package app.nav

import androidx.fragment.app.Fragment

/**
 * Does nothing when the activity is not a NavHost.
 */
fun Fragment.replaceFragment(
    fragment: Fragment,
) {
    activity.let { it as? NavHost }?.replaceFragment(fragment)
}

/**
 * Does nothing when the activity is null or not a NavHost.
 */
fun Fragment.navigateTo(
    fragment: Fragment,
) {
    activity.let { it as? NavHost }?.navigateTo(fragment)
}
