/*
 * Suspend block that calls track on SayKit's memoryTracker once per invocation and ignores the
 * scope.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKit

internal class MemoryTrackLambda() : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        SayKit.memoryTracker.track()
    }
}
