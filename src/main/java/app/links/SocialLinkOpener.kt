/*
 * Opens social-media links through NavHost. Each opener first pins the view intent to one fixed
 * app package; if that launch throws ActivityNotFoundException, it retries with a plain
 * ACTION_VIEW intent so the system can pick any handler. The post and wall helpers only supply
 * fixed links.
 */
package app.links

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.nav.NavHost

class SocialLinkOpener(private val appRouter: NavHost) {
    fun openLink(link: String = "https://instagram.com/example_app") {
        try {
            with(Intent(Intent.ACTION_VIEW, Uri.parse(link))) {
                setPackage("com.instagram.android")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                appRouter.startActivity(this)
            }
        } catch (error: ActivityNotFoundException) {
            with(Intent(Intent.ACTION_VIEW, Uri.parse(link))) {
                appRouter.startActivity(this)
            }
        }
    }

    fun openInstagramPost() {
        openLink("https://www.instagram.com/p/example_post")
    }

    /**
     * Same try-then-fallback flow as openLink, with a different pinned package.
     */
    fun openVkLink(link: String = "https://vk.com/example_app") {
        try {
            with(Intent(Intent.ACTION_VIEW, Uri.parse(link))) {
                setPackage("com.vkontakte.android")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                appRouter.startActivity(this)
            }
        } catch (error: ActivityNotFoundException) {
            with(Intent(Intent.ACTION_VIEW, Uri.parse(link))) {
                appRouter.startActivity(this)
            }
        }
    }

    fun openVkWall() {
        openVkLink("https://vk.com/example_app?w=wall-100000000_1")
    }
}
