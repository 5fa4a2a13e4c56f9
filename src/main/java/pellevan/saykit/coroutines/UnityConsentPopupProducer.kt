/*
 * Starts the consent popup for a producer scope: it registers a debug log for when that scope
 * closes, then switches to the owner's UI context and runs the dialog loop there with the given
 * texts and link.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.withContext
import pellevan.saykit.feature.consent.unity.UnityConsentPopupImpl

/**
 * Logs when the popup's producer closes and runs the dialog loop on the
 * UI context.
 */
internal class UnityConsentPopupProducer(
    private val owner: UnityConsentPopupImpl,
    private val title: String,
    private val body: String,
    private val primaryButton: String,
    private val secondaryButton: String,
    private val linkUrl: String,
) {
    suspend operator fun invoke(scope: ProducerScope<Unit>) {
        scope.invokeOnClose {
            owner.dependencies.logger.logDebug("[UnityConsentPopup][hide]")
        }
        val coroutineDispatcher = owner.dependencies.coroutineContexts.ui
        // The dialogs are created and shown on the UI context, and this call stays suspended for
        // as long as the loop keeps running.
        withContext(
            coroutineDispatcher,
        ) {
            UnityConsentDialogProducer(
                owner,
                scope,
                title,
                body,
                primaryButton,
                secondaryButton,
                linkUrl,
            ).invoke()
        }
    }
}
