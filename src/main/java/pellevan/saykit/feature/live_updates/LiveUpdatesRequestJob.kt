/*
 * Sends one live-updates request while holding the interactor's mutex, then applies the response.
 * It keeps the latest loaded interstitial and attaches it to every request. When a response
 * arrives, each section goes to the interactor before the state is saved.
 */
package pellevan.saykit.feature.live_updates

import kotlinx.coroutines.sync.withLock

import pellevan.saykit.coroutines.ValueWithAmount

internal class LiveUpdatesRequestJob(
    private val interactor: LiveUpdatesInteractorImpl,
    private val kind: LiveUpdatesKind
) {
    suspend fun run(): Unit = interactor.mutex.withLock {
        // When the interactor is disabled, the job does nothing, and that includes not caching an
        // interstitial.
        if (interactor.enabled) {
            when (kind) {
                is LiveUpdatesKind.InterstitialLoaded -> {
                    interactor.logger.logDebug(
                        "[LiveUpdates][Interactor][request] " +
                                "kind=${kind.name}, network=${kind.network}, cpm=${kind.cpm}"
                    )
                    // Only the latest interstitial is kept: after network A loads at cpm 1.5, the
                    // next Timer request still carries A and 1.5.
                    interactor.savedInterstitialCache = ValueWithAmount(kind.network, kind.cpm)
                }

                is LiveUpdatesKind.AdImpression,
                is LiveUpdatesKind.InAppPurchase,
                is LiveUpdatesKind.Timer -> {
                    interactor.logger.logDebug("[LiveUpdates][Interactor][request] kind=${kind.name}")
                }
            }

            val interstitial = interactor.savedInterstitialCache?.let { ad ->
                LiveUpdatesRequest.Interstitial(
                    network = ad.name,
                    cpm = ad.value
                )
            }

            val request = LiveUpdatesRequest(kind.name, interstitial)

            // A null response skips processing and the storage write, and writing last saves the
            // state only after all four sections are applied.
            interactor.liveUpdatesRepository.loadResponse(request)?.let { response ->
                interactor.processAdConfig(response.adConfig)
                interactor.processAdsSettings(response.adsSettings)
                interactor.processCommands(response.commands)
                interactor.processConfig(response.config)
                interactor.writeToStorage()
            }
        }
    }
}
