/*
 * Posts a body to a URL through the live requests manager's network client and returns the reply
 * read as a UTF-8 string.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import okhttp3.HttpUrl
import pellevan.saykit.feature.live_requests.LiveRequestsManagerImpl
import pellevan.saykit.feature.live_requests.TIMEOUT
import pellevan.saykit.util.suspendReadUtf8StringSafety

internal class LivePostReadLambda(
  val requests: LiveRequestsManagerImpl,
  val url: HttpUrl,
  val body: String,
) {
  suspend operator fun invoke(scope: CoroutineScope): String {
    // TIMEOUT here goes to the client itself, and LiveRequestTimeoutLambda wraps this whole call
    // in a coroutine timeout of the same value.
    val source = requests.dependencies.networkClient.post(url, TIMEOUT, body)
    return source.suspendReadUtf8StringSafety()
  }
}
