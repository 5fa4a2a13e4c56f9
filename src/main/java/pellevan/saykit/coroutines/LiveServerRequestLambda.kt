/*
 * Sends a live-server request for a caller, passing the id and payload through trimOrNullIfBlank
 * before they reach the manager.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope

import pellevan.saykit.SayKit
import pellevan.saykit.SayKitRequestLiveServerCallback
import pellevan.shared.util.trimOrNullIfBlank

internal class LiveServerRequestLambda(
    private val requestId: String?,
    private val requestData: String?,
    private val callback: SayKitRequestLiveServerCallback?,
) {

    /**
     * The CoroutineScope receiver is unused; it only gives this the shape of a coroutine body.
     */
    @Suppress("RedundantSuspendModifier", "UnusedReceiverParameter")
    suspend operator fun CoroutineScope.invoke() {
        SayKit.liveRequestsManager.request(
            requestId = requestId.trimOrNullIfBlank,
            requestData = requestData.trimOrNullIfBlank,
            callback = callback,
        )
    }
}
