/*
 * Throws CancellationException when the calling coroutine's job is no longer active.
 */
package pellevan.shared.util

import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

suspend fun checkIsActive() {
    coroutineContext.ensureActive()
}
