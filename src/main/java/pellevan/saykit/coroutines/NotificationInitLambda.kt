/*
 * Initializes the notification manager from a coroutine, but only when the current local config
 * asks for a custom notification request.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope

import pellevan.saykit.SayKit
import pellevan.saykit.domain.NotificationManager

internal class NotificationInitLambda {

    @Suppress("UnusedReceiverParameter", "RedundantSuspendModifier")
    suspend operator fun CoroutineScope.invoke() {
        if (SayKit.localConfig.value.customNotificationRequest) {
            NotificationManager.Init()
        }
    }
}
