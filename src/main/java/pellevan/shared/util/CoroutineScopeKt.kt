@file:JvmName("CoroutineScopeKt")

package pellevan.shared.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren

/**
 * Cancels every coroutine launched in this scope, and the scope stays usable for new ones.
 */
fun CoroutineScope.clear() {
    coroutineContext.cancelChildren()
}
