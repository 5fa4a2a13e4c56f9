/*
 * Suspending action that asks the live requests manager to send its pending requests.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.live_requests.LiveRequestsManagerImpl

internal class SendRequestsContinuation(
    private val liveRequests: LiveRequestsManagerImpl
) {
    suspend operator fun invoke() {
        liveRequests.sendPendingRequests()
    }
}
