/*
 * Defines the consent controller's contract: reset, a suspending show that returns a Boolean, and
 * the collaborators it is given.
 */
package pellevan.saykit.feature.consent.google

import pellevan.saykit.common.EventsTracker
import pellevan.saykit.feature.loader.LoaderPopup
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.saykit.platform.Logger
import pellevan.shared.platform.CurrentDuration

internal interface GoogleConsentController {
    fun reset()
    suspend fun show(fromSettings: Boolean): Boolean

    /**
     * Groups every collaborator an implementation needs, so construction takes one object.
     */
    interface Dependencies {
        val currentDuration: CurrentDuration
        val eventsTracker: EventsTracker
        val googleConsentPopup: GoogleConsentPopup
        val loaderPopup: LoaderPopup
        val logger: Logger
        val remoteConfigManager: RemoteConfigManager
    }
}
