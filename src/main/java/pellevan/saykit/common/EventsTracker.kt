/*
 * Defines how events are recorded: an immediate track call with optional session, time and
 * parameter slots, and a delayed trackDelayed variant, both backed by Dependencies.
 */
package pellevan.saykit.common

import kotlinx.coroutines.CoroutineScope
import pellevan.shared.common.CurrentDateTime

internal interface EventsTracker {
    interface Dependencies {
        val eventsQueue: EventsQueue
        val currentDateTime: CurrentDateTime
        val currentSession: CurrentSession
        val coroutineScopeLogic: CoroutineScope
    }

    /**
     * Unpassed integer slots default to 0 and string slots to null, so callers pass only what an
     * event needs.
     */
    fun track(
        event: String,
        isImmediately: Boolean = false,
        isPriority: Boolean = false,
        session: String? = null,
        time: String? = null,
        paramInt1: Int = 0,
        paramInt2: Int = 0,
        paramInt3: Int = 0,
        paramInt4: Int = 0,
        paramString1: String? = null,
        paramString2: String? = null,
        tag: String? = null,
    )

    fun trackDelayed(event: String, paramString1: String? = null, paramString2: String? = null)
}
