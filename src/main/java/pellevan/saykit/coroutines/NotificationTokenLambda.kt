/*
 * Delivers a received notification token to the registered callback inside a coroutine, and does
 * nothing if none is registered.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope

import pellevan.saykit.domain.NotificationManager

internal class NotificationTokenLambda(
    private val token: String,
    private val logTag: String,
) {

    @Suppress("RedundantSuspendModifier", "UnusedReceiverParameter")
    suspend operator fun CoroutineScope.invoke() {
        try {
            NotificationManager.notificationTokenReceivedCallback?.let { onNotificationTokenReceived ->
                onNotificationTokenReceived.invoke(token)
            }
        } catch (t: Throwable) {
            NotificationManager.apply {
                logger.logError(logTag, t)
                eventsTracker.track("sk_exception", paramString1 = logTag, paramString2 = t.message)
                firebaseCrashlyticsWrapper.recordException(t)
            }
        }
    }
}
