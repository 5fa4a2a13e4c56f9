/*
 * Keeps an app-update dialog on screen while the game activity is recreated. It waits for the
 * activity to be created, then shows a dialog built by the popup implementation for that activity.
 * When the activity is destroyed, it dismisses the dialog and repeats with the next activity.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.channels.ProducerScope
import pellevan.saykit.feature.app_update.AppUpdatePopupImpl
import pellevan.saykit.util.safeDismiss
import pellevan.shared.util.checkIsActive

internal class AppUpdateDialogProducer(
    private val updateManager: AppUpdatePopupImpl,
    private val producerScope: ProducerScope<Unit>,
    private val titleText: String,
    private val messageText: String,
    private val buttonText: String
) {
    suspend fun run() {
        var activity = updateManager.dependencies.gameActivity.waitActivityCreated()
        checkIsActive()
        while (true) {
            val dialog = with(updateManager) { producerScope.createDialog(
                activity, titleText, messageText, buttonText
            ) }
            dialog.show()
            try {
                updateManager.dependencies.gameActivity.waitActivityDestroyed()
            } finally {
                // The dismissal sits in finally, so the dialog is also dismissed when the wait is
                // cancelled.
                dialog.safeDismiss()
            }
            activity = updateManager.dependencies.gameActivity.waitActivityCreated()
            checkIsActive()
        }
    }
}
