/*
 * Uses the remote config to decide whether GDPR consent is needed and which dialog to show,
 * Google's or Unity's. Both init and revoke return early unless the config was loaded from the
 * network and is published. A gdprTimestamp of zero or less means no consent is asked for. Consent
 * state is kept in consentStorage, and mediation is granted or revoked around each dialog.
 */
package pellevan.saykit.feature.consent

import pellevan.saykit.data.RCRuntimeDTO

internal class ConsentManagerImpl(
    val dependencies: ConsentManager.Dependencies
) : ConsentManager, ConsentManager.Dependencies by dependencies {

    private val runtimeConfig: RCRuntimeDTO get() =
        remoteConfigManager.remoteConfig.runtime

    fun trackGrantConsent() {
        eventsTracker.track("gdpr_grant_consent")
    }

    suspend fun showGoogleConsent() {
        googleConsentController.reset()
        // Only a true result from show is tracked and stored as a grant.
        if (googleConsentController.show(false)) {
            trackGrantConsent()
            consentStorage.grant()
        } else {
            // Consent has not been granted. There is nothing to do.
        }
    }

    suspend fun showUnityConsent() {
        // Mediation is revoked before the Unity dialog and granted again after it, and a grant is
        // stored once show returns.
        consentMediation.revoke()
        unityConsentController.show()
        trackGrantConsent()
        consentStorage.grant()
        consentMediation.grant()
    }

    suspend fun revokeGoogleConsent() {
        googleConsentController.reset()
        eventsTracker.track("gdpr_revoke_consent")
        consentStorage.revoke()
        if (googleConsentController.show(true)) {
            trackGrantConsent()
            consentStorage.grant()
        } else {
            // Consent has not been granted again. There is nothing to do.
        }
    }

    suspend fun revokeUnityConsent() {
        eventsTracker.track("gdpr_revoke_consent")
        consentStorage.revoke()
        consentMediation.revoke()
        unityConsentController.show()
        trackGrantConsent()
        consentStorage.grant()
        consentMediation.grant()
    }

    override val available get() =
        remoteConfigManager.loadedFromNetwork &&
                runtimeConfig.published &&
                runtimeConfig.gdprTimestamp > 0

    /**
     * Stored consent counts only if it is not older than gdprTimestamp; for example, a grant
     * stored at 1000 against a gdprTimestamp of 1200 is not granted, so init shows the dialog
     * again.
     */
    override val granted get() =
        consentStorage.granted &&
                runtimeConfig.gdprTimestamp <= consentStorage.timestamp

    override suspend fun init() {
        logger.logDebug("[ConsentManager][init]")
        if (!remoteConfigManager.loadedFromNetwork) return
        if (!runtimeConfig.published) return
        if (runtimeConfig.gdprTimestamp <= 0) {
            consentMediation.grant()
            return
        }
        // When consent is already granted and Google consent is enabled, init does nothing more.
        if (granted) {
            if (!runtimeConfig.googleConsentEnabled) {
                consentMediation.grant()
                return
            }
        } else {
            if (runtimeConfig.googleConsentEnabled) {
                showGoogleConsent()
                return
            } else {
                showUnityConsent()
                return
            }
        }
    }

    override suspend fun revoke() {
        logger.logDebug("[ConsentManager][revoke]")
        if (!remoteConfigManager.loadedFromNetwork) return
        if (!runtimeConfig.published) return
        if (runtimeConfig.gdprTimestamp <= 0) {
            return
        }
        if (runtimeConfig.googleConsentEnabled) {
            revokeGoogleConsent()
        } else {
            revokeUnityConsent()
        }
    }
}
