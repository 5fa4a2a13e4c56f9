/*
 * Builds the coroutine contexts: a single-thread logic dispatcher, the immediate main dispatcher
 * and the IO dispatcher, each created on first access.
 */
package pellevan.saykit.common

import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

internal fun CoroutineContexts(): CoroutineContexts = object : CoroutineContexts {
    override val logic by lazy { createLogicCoroutineContext() }
    override val ui by lazy { Dispatchers.Main.immediate }
    override val work by lazy { Dispatchers.IO }

    private fun createLogicCoroutineContext(): CoroutineContext = Executors.newSingleThreadScheduledExecutor(::createLogicThread).asCoroutineDispatcher()
    private fun createLogicThread(runnable: Runnable): Thread {
        val thread = Thread(runnable, "logic")
        // A daemon thread does not keep the JVM alive on its own.
        thread.isDaemon = true
        return thread
    }

    // Each call returns a new view of the IO dispatcher that runs at most one coroutine at a time.
    override fun createSingleWork() = work.limitedParallelism(1)
}
