/*
 * Acts as a one-shot timer: it suspends for the given duration, then emits a single Unit to the
 * collector.
 */
package pellevan.saykit.coroutines

import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class DelayedEmitter(private val duration: Duration) {
    suspend fun run(collector: FlowCollector<Unit>) {
        delay(duration)
        collector.emit(Unit)
    }
}
