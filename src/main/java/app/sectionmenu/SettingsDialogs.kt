package app.sectionmenu

import androidx.appcompat.app.AlertDialog
import app.course.R
import app.links.SocialLinkOpener
import app.nav.Router
import courselist.CourseNavigator
import util.DebugLog

/**
 * Gathers course-list navigation, link opening and alert dialogs behind the router.
 */
class SettingsDialogs(private val appRouter: Router) {

    private val alerts = CourseNavigator(appRouter)
    private val updateDialogs = SocialLinkOpener(appRouter)

    fun showPrimaryAlert() {
        alerts.showCourseList()
    }

    fun showUpdateDialog() {
        updateDialogs.openPrimaryLink()
    }

    /**
     * Opens the secondary social link rather than closing any dialog.
     */
    fun hideUpdateDialog() {
        updateDialogs.openSecondaryLink()
    }

    fun showSecondaryAlert() {
        alerts.replaceWithCourseList()
    }

    /**
     * The block runs only on "Да"; cancelling or dismissing does nothing.
     */
    fun showConfirmDialog(text: String, block: () -> Unit) {
        appRouter.alertDialog()
                .m("Внимание!")
                .h(text)
                .k("Да") { _, _ -> block() }
                .i("Отменить") { _, _ -> }
                .d(true)
                .o()
    }

    /**
     * Returned already showing, so the caller must dismiss it once the check finishes.
     */
    fun showCheckingDialog(): AlertDialog {
        val dialogBuilder = appRouter
                .alertDialog()
                .m("Проверка обновлений")

        val dialog = DebugLog
                .withLayout(dialogBuilder, R.layout.dialog_update_check)
                .a()

        dialog.show()
        return dialog
    }

    fun showUpdateResult(updateStatus: Boolean) {
        // True means questions were updated; false means nothing new was found.
        val message = when {
            updateStatus -> "Вопросы успешно обновлены"
            else -> "Обновлений нет"
        }

        appRouter
                .alertDialog()
                .m("")
                .h(message)
                .k("Ок") { _, _ -> }
                .d(true)
                .o()
    }

}
