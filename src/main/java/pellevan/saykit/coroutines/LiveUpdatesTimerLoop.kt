/*
 * Emits a tick on the timer's shared flow at once, then again after each interval. The loop has no
 * end and checks coroutine activity before every tick.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.delay
import pellevan.saykit.feature.live_updates.LiveUpdatesTimerImpl
import pellevan.shared.util.checkIsActive
import kotlin.time.Duration

internal class LiveUpdatesTimerLoop(
    private val timer: LiveUpdatesTimerImpl,
    private val interval: Duration,
) {
    suspend fun run() {
        checkIsActive()
        while (true) {
            timer.ticks.emit(Unit)
            delay(interval)
            checkIsActive()
        }
    }
}
