/*
 * Builds an EventsTracker whose Dependencies members delegate to the passed object. track is a
 * direct call into eventsQueue, and trackDelayed launches EventsTrackerDelayedTrack on
 * coroutineScopeLogic with the full dependencies.
 */
package pellevan.saykit.common

import kotlinx.coroutines.launch
import pellevan.saykit.coroutines.EventsTrackerDelayedTrack

internal fun EventsTracker(
    dependencies: EventsTracker.Dependencies,
): EventsTracker {
    return object : EventsTracker,
        EventsTracker.Dependencies by dependencies {
        override fun track(
            event: String,
            isImmediately: Boolean,
            isPriority: Boolean,
            session: String?,
            time: String?,
            paramInt1: Int,
            paramInt2: Int,
            paramInt3: Int,
            paramInt4: Int,
            paramString1: String?,
            paramString2: String?,
            tag: String?,
        ) {
            // Parameters are renamed for the queue, with paramString1 and paramString2 becoming
            // extra and extra2; a null session or time is replaced by the current session or
            // date-time value, so an explicit value, such as the stored one ExitReasonTracker
            // passes, takes precedence.
            eventsQueue.track(
                event = event,
                param1 = paramInt1,
                param2 = paramInt2,
                param3 = paramInt3,
                param4 = paramInt4,
                extra = paramString1,
                extra2 = paramString2,
                tag = tag,
                isImmediately = isImmediately,
                isPriority = isPriority,
                session = session ?: currentSession.value,
                time = time ?: currentDateTime.value,
            )
        }

        override fun trackDelayed(event: String, paramString1: String?, paramString2: String?) {
            // trackDelayed returns without waiting for the launched work, and null strings reach
            // the delayed track as empty strings.
            coroutineScopeLogic.launch {
                EventsTrackerDelayedTrack(dependencies, event, paramString1.orEmpty(), paramString2.orEmpty()).track()
            }
        }
    }
}
