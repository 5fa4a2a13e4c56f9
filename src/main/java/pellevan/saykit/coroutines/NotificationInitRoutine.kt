/*
 * Invoking it calls the NotificationManager's Init from within the running coroutine.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.domain.NotificationManager

internal class NotificationInitRoutine() {

    suspend operator fun invoke(scope: CoroutineScope) {
        NotificationManager.Init()
    }

}
