/*
 * Declares the consent contract: whether consent applies, whether it is held, and suspending calls
 * to start or withdraw it. The dependencies combine remote config, stored consent, mediation and
 * the Google and Unity consent dialogs.
 */
package pellevan.saykit.feature.consent

import pellevan.saykit.common.EventsTracker
import pellevan.saykit.feature.consent.google.GoogleConsentController
import pellevan.saykit.feature.consent.unity.UnityConsentController
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.saykit.platform.Logger

internal interface ConsentManager {
    val available: Boolean
    val granted: Boolean

    suspend fun init()
    suspend fun revoke()

    interface Dependencies {
        val logger: Logger
        val consentMediation: ConsentMediation
        val consentStorage: ConsentStorage
        val eventsTracker: EventsTracker
        val remoteConfigManager: RemoteConfigManager
        val googleConsentController: GoogleConsentController
        val unityConsentController: UnityConsentController
    }
}
