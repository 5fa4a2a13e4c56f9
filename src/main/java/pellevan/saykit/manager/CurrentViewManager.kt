/*
 * Declares a holder for what is on screen, either the game or an ad from a given network, with
 * transitions that each report an activity event.
 */
package pellevan.saykit.manager

import pellevan.saykit.common.EventsTracker
import pellevan.saykit.model.CurrentView

internal interface CurrentViewManager {
    interface Dependencies {
        val eventsTracker: EventsTracker
    }

    val value: CurrentView
    fun pauseAdInterstitial(network: String)
    fun pauseAdRewarded(network: String)
    fun pauseGame()
    fun resumeGame()
}
