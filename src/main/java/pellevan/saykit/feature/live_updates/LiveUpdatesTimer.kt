/*
 * Provides a repeating tick source. update sets the interval, and a coroutine on the work context
 * emits Unit into ticks after each delay. update is the only thing that starts, restarts or halts
 * the loop, and duration holds the interval currently in use.
 */
package pellevan.saykit.feature.live_updates

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.platform.Logger
import pellevan.shared.util.clear

internal fun LiveUpdatesTimer(dependencies: LiveUpdatesTimer.Dependencies): LiveUpdatesTimer {
    return LiveUpdatesTimerImpl(dependencies)
}

internal interface LiveUpdatesTimer {
    val ticks: Flow<Unit>

    fun update(timer: Duration)

    interface Dependencies {
        val coroutineContexts: CoroutineContexts
        val logger: Logger
    }
}

internal class LiveUpdatesTimerImpl(
    private val delegate: LiveUpdatesTimer.Dependencies,
):
    LiveUpdatesTimer,
    LiveUpdatesTimer.Dependencies by delegate {

    /**
     * This flow has no replay or buffer. A tick emitted while nobody collects is lost, and emit
     * waits for every collector, which pushes back the next delay.
     */
    override val ticks: MutableSharedFlow<Unit> = MutableSharedFlow()

    private val coroutineScope = CoroutineScope(EmptyCoroutineContext)
    private var duration: Duration = Duration.ZERO

    private fun start(duration: Duration) {
        logger.logDebug("[LiveUpdates][Timer][start] duration=$duration")
        coroutineScope.launch(coroutineContexts.work) {
            while (true) {
                delay(duration)
                ticks.emit(Unit)
            }
        }
    }

    private fun stop() {
        logger.logDebug("[LiveUpdates][Timer][stop]")
        coroutineScope.clear()
    }

    override fun update(timer: Duration) {
        if (timer > Duration.ZERO) {
            // Repeating the same positive interval leaves the running loop alone, so calling
            // update(30s) twice starts the loop only once.
            if (timer != duration) {
                duration = timer
                stop()
                start(duration)
            }
        } else {
            // A zero or negative interval stops ticking; a later positive one starts it again.
            duration = Duration.ZERO
            stop()
        }
    }
}
