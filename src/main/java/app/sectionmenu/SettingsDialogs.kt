/*
 * Gathers the settings screen's dialogs and navigation actions over one Router. Course-list moves
 * go through CourseNavigator and link opening through SocialLinkOpener. The remaining dialogs are
 * built on the builder that createNavDelegate returns, and each is shown at once.
 */
package app.sectionmenu

import androidx.appcompat.app.AlertDialog
import app.course.R
import app.links.SocialLinkOpener
import app.nav.Router
import courselist.CourseNavigator
import app.ui.setLayout

class SettingsDialogs(private val appRouter: Router) {

    private val alerts = CourseNavigator(appRouter)
    private val updateDialogs = SocialLinkOpener(appRouter)

    fun showPrimaryAlert() {
        alerts.showCourseList()
    }

    fun showUpdateDialog() {
        updateDialogs.openLink()
    }

    fun hideUpdateDialog() {
        updateDialogs.openVkLink()
    }

    fun showSecondaryAlert() {
        alerts.replaceWithCourseList()
    }

    /**
     * The block runs only when the positive button is pressed. The negative button, or cancelling
     * by back press or outside tap, just closes the dialog.
     */
    fun showConfirmDialog(text: String, block: () -> Unit) {
        appRouter.createNavDelegate()
                .setTitle("Внимание!")
                .setMessage(text)
                .setPositiveButton("Да") { _, _ -> block() }
                .setNegativeButton("Отменить") { _, _ -> }
                .setCancelable(true)
                .show()
    }

    /**
     * The dialog is returned after show so the caller can dismiss it, since nothing in this method
     * closes it.
     */
    fun showCheckingDialog(): AlertDialog {
        val dialogBuilder = appRouter
                .createNavDelegate()
                .setTitle("Проверка обновлений")

        val dialog = dialogBuilder
                .setLayout(R.layout.dialog_update_check)
                .create()

        dialog.show()
        return dialog
    }

    fun showUpdateResult(updateStatus: Boolean) {
        // True selects the questions-updated message and false the no-updates message.
        val message = when {
            updateStatus -> "Вопросы успешно обновлены"
            else -> "Обновлений нет"
        }

        appRouter
                .createNavDelegate()
                .setTitle("")
                .setMessage(message)
                .setPositiveButton("Ок") { _, _ -> }
                .setCancelable(true)
                .show()
    }

}
