/*
 * Suspending action that runs queue processing on the live requests manager.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.live_requests.LiveRequestsManagerImpl

internal class ProcessQueueContinuation(
    private val liveRequests: LiveRequestsManagerImpl
) {
    suspend operator fun invoke() {
        liveRequests.processQueue()
    }
}
