/*
 * Runs an endless loop on the caller's context: it waits for the game activity to be created,
 * builds the consent dialog for that activity and shows it, then waits for the activity to be
 * destroyed and dismisses the dialog. Because the condition is always true, the loop exits only by
 * an exception, such as cancellation.
 */
package pellevan.saykit.coroutines

import android.app.Activity
import android.app.Dialog
import kotlinx.coroutines.channels.ProducerScope
import pellevan.saykit.feature.consent.unity.UnityConsentPopupImpl
import pellevan.saykit.util.safeDismiss
import pellevan.shared.util.checkIsActive

/**
 * Shows the consent dialog each time the game activity is created and
 * dismisses it once that activity is destroyed.
 */
internal class UnityConsentDialogProducer(
    private val owner: UnityConsentPopupImpl,
    private val scope: ProducerScope<Unit>,
    private val title: String,
    private val body: String,
    private val primaryButton: String,
    private val secondaryButton: String,
    private val linkUrl: String,
) {
    suspend operator fun invoke() {
        var dialog: Dialog
        var activity: Activity
        do {
            activity = owner.dependencies.gameActivity.waitActivityCreated()
            checkIsActive()
            dialog =
                owner.createDialog(
                    scope,
                    activity,
                    title,
                    body,
                    primaryButton,
                    secondaryButton,
                    linkUrl,
                )
            dialog.show()
            try {
                owner.dependencies.gameActivity.waitActivityDestroyed()
            } finally {
                // The dismiss sits in finally, so the dialog is closed even when the wait is
                // cancelled and no dialog outlives the loop.
                dialog.safeDismiss()
            }
        } while (true)
    }
}
