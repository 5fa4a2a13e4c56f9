/*
 * Puts a coroutine deadline around the live request's POST and its body read.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout
import okhttp3.HttpUrl
import pellevan.saykit.feature.live_requests.LiveRequestsManagerImpl
import pellevan.saykit.feature.live_requests.TIMEOUT

internal class LiveRequestTimeoutLambda(
  val requests: LiveRequestsManagerImpl,
  val url: HttpUrl,
  val body: String,
) {
  suspend operator fun invoke(scope: CoroutineScope): String {
    // withTimeout throws TimeoutCancellationException once TIMEOUT passes, and the single deadline
    // covers both the network call and the body read.
    return withTimeout(TIMEOUT) { LivePostReadLambda(requests, url, body)(this) }
  }
}
