/*
 * Runs the app-update dialog loop on the UI coroutine context from the popup's dependencies,
 * passing its producer scope and texts unchanged.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.withContext
import pellevan.saykit.feature.app_update.AppUpdatePopupImpl

internal class AppUpdateDialogScope(
    private val producerScope: ProducerScope<Unit>,
    private val updateManager: AppUpdatePopupImpl,
    private val titleText: String,
    private val messageText: String,
    private val buttonText: String
) {
    suspend fun run() {
        // Because of this context switch, the producer creates, shows and dismisses its dialogs on
        // the UI context, and run suspends until the producer's loop ends.
        withContext(updateManager.dependencies.coroutineContexts.ui) {
            AppUpdateDialogProducer(
                updateManager = updateManager,
                producerScope = producerScope,
                titleText = titleText,
                messageText = messageText,
                buttonText = buttonText
            ).run()
        }
    }
}
