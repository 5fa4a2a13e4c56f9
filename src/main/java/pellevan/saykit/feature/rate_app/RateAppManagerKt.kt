/*
 * Builds the rate-app manager around one shown flag, seeded from storage and held in a
 * MutableStateFlow. Once the flag is true, show and showCustom both return false without side
 * effects. show persists the flag, tracks an event and launches showPopup, which runs the Play
 * review popup and reports its outcome. showCustom only persists and tracks the supplied rate.
 * waitShown lets callers suspend until either path sets the flag.
 */
package pellevan.saykit.feature.rate_app

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal fun RateAppManager(deps: RateAppManager.Dependencies): RateAppManager =
    object : RateAppManager, RateAppManager.Dependencies by deps {
        private val popupWasShown = MutableStateFlow(storage.rateAppPopupWasShown)

        override val status: Boolean
            get() = popupWasShown.value

        override fun show(): Boolean =
            if (popupWasShown.value) {
                false
            } else {
                // Storage is written so the flag survives restarts; setting the flow afterwards
                // releases any waitShown callers.
                storage.rateAppPopupWasShown = true
                popupWasShown.value = true
                eventsTracker.track("rate_app")
                // Launched rather than awaited, so show returns true at once even if the popup
                // later fails.
                coroutineScopeLogic.launch { showPopup() }
                true
            }

        override fun showCustom(rate: Int): Boolean =
            if (popupWasShown.value) {
                false
            } else {
                storage.rateAppPopupWasShown = true
                popupWasShown.value = true
                eventsTracker.track("rate_app", paramInt1 = rate, paramString1 = "custom")
                true
            }

        // Suspends until the popup has been marked as shown.
        override suspend fun waitShown() {
            // If the flag is already true this returns immediately, because a StateFlow emits its
            // current value first.
            popupWasShown.first { it }
        }

        override suspend fun showPopup() {
            // Any throwable from the popup is logged, tracked as sk_exception and recorded to
            // Crashlytics, and the method then returns without tracking a result.
            val result = try {
                rateAppPopup.show()
            } catch (e: Throwable) {
                val message = "[RateAppManager] Error"
                logger.logError(message, e)
                eventsTracker.track("sk_exception", paramString1 = message, paramString2 = e.message)
                firebaseCrashlyticsWrapper.recordException(e)
                return
            }

            // The when covers both Result subtypes of the sealed interface, so no else branch is
            // needed.
            when (result) {
                is RateAppPopup.Result.NoImplementation -> {
                    val message = "[RateAppManager] No implementation"
                    logger.logDebug(message)
                    eventsTracker.track("sk_info", paramString1 = message)
                }
                is RateAppPopup.Result.Success -> {
                    val message = "[RateAppManager] Success"
                    logger.logDebug(message)
                    eventsTracker.track("sk_info", paramString1 = message)
                }
            }
        }
    }
