/*
 * Declares three named coroutine contexts, logic, ui and work, plus createSingleWork, which
 * returns a further context.
 */
package pellevan.saykit.common

import kotlin.coroutines.CoroutineContext

internal interface CoroutineContexts {
    val logic: CoroutineContext
    val ui: CoroutineContext
    val work: CoroutineContext

    fun createSingleWork(): CoroutineContext
}
