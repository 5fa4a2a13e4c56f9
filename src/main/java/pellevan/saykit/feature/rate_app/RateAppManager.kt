/*
 * Declares the rate-app manager contract together with the collaborators an implementation
 * receives through Dependencies: a logic coroutine scope, event tracking, crash reporting,
 * logging, the review popup and persistent storage.
 */
package pellevan.saykit.feature.rate_app

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.Storage
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger

internal interface RateAppManager {
    interface Dependencies {
        val coroutineScopeLogic: CoroutineScope
        val eventsTracker: EventsTracker
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val logger: Logger
        val rateAppPopup: RateAppPopup
        val storage: Storage
    }

    /**
     * Reflects the shown flag, which can already be true from an earlier run through storage.
     */
    val status: Boolean
    fun show(): Boolean
    fun showCustom(rate: Int): Boolean
    suspend fun waitShown()
    suspend fun showPopup()
}
