/*
 * Waits five seconds, then queues one event with the given name and two string parameters, with
 * every numeric field set to zero.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

internal class EventsTrackerDelayedTrack(
    private val tracker: EventsTrackerSource,
    private val eventName: String,
    private val param1: String,
    private val param2: String,
) {
    suspend fun track() {
        delay(5.seconds)
        tracker.eventsQueue.track(
            eventName,
            0,
            0,
            0,
            0,
            param1,
            param2,
            null,
            false,
            false,
            tracker.currentSession.value,
            tracker.currentDateTime.value,
        )
    }
}
