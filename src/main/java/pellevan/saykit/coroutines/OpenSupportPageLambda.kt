package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope

import pellevan.saykit.SayKit
import pellevan.shared.util.trimOrNullIfBlank

/**
 * A suspend lambda object, so it is handed to launch as its block.
 */
internal class OpenSupportPageLambda(val requestId: String, val url: String?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val extra = url.trimOrNullIfBlank
        // A failure from open is rethrown to the launching scope.
        SayKit.supportPage.open(requestId, extra)
    }
}
