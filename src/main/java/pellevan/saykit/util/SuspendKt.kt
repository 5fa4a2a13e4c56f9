/*
 * Launches a coroutine from inside a suspend function, scoped to the caller's own coroutine
 * context.
 */
package pellevan.saykit.util

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

suspend fun suspendLaunch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // The caller's context carries its Job, so the new job is a child of the caller; the context
    // argument overrides elements on top.
    return CoroutineScope(coroutineContext).launch(context, start, block)
}
