package app.nav

import androidx.fragment.app.Fragment

/**
 * Does nothing when m() does not return a NavHost.
 */
fun Fragment.replaceFragment(
    fragment: Fragment,
) {
    m().let { it as? NavHost }?.replaceFragment(fragment)
}

fun Fragment.navigateTo(
    fragment: Fragment,
) {
    m().let { it as? NavHost }?.navigateTo(fragment)
}
