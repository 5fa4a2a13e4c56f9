/*
 * Starts a watchdog that reports main-thread hangs longer than the timeout to a callback, with the
 * reported error carrying only the main thread's stack.
 */
package pellevan.saykit.platform

import com.github.anrwatchdog.ANRWatchDog
import kotlin.time.Duration
import pellevan.saykit.util.asInt

internal interface AnrHandler {
    fun start(timeout: Duration, callback: (Throwable) -> Unit)
}

internal fun AnrHandler(): AnrHandler = object : AnrHandler {
    override fun start(timeout: Duration, callback: (Throwable) -> Unit) {
        // asInt converts the millisecond count to an Int. Each call builds and starts its own
        // watchdog, so repeated calls run several at once.
        val watchdog = ANRWatchDog(timeout.inWholeMilliseconds.asInt).apply {
            setANRListener { ex -> callback(ex) }
            setIgnoreDebugger(true)
            setReportMainThreadOnly()
        }
        watchdog.start()
    }
}
