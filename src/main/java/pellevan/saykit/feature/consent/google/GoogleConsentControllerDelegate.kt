/*
 * Runs the Google consent flow and reduces its outcome to a Boolean plus analytics events. show
 * picks a loader, a real popup from settings or a no-op handle elsewhere, and passes it to
 * awaitForm. awaitForm refreshes consent info, checks the status, then loads and shows the form
 * until showing succeeds, bounded by a timeout read from remote config in seconds. A nullable
 * loader handle is shared across these steps; it is disposed on every exit and shown again before
 * each retry.
 */
package pellevan.saykit.feature.consent.google

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Members such as logger, eventsTracker and googleConsentPopup resolve through the Dependencies
 * delegation, so dependencies is the only state this class holds.
 */
internal class GoogleConsentControllerDelegate(
    internal val dependencies: GoogleConsentController.Dependencies
) : GoogleConsentController,
    GoogleConsentController.Dependencies by dependencies
{

    override suspend fun show(fromSettings: Boolean): Boolean {
        logger.logDebug("[GoogleConsentController][show] fromSettings=$fromSettings")

        val result = if (fromSettings) {
            awaitForm(show = { loaderPopup.show() })
        } else {
            // No loader outside of the settings: the handle does nothing
            val noLoader = DisposableHandle { }
            awaitForm(show = { noLoader })
        }
        // Error and Timeout both yield false and differ only in tracked params: from settings a
        // timeout sends paramString1 "settings" and paramString2 "timeout", otherwise only
        // paramString2.
        return when (result) {
            is GoogleConsentOutcome.Result.Error -> {
                if (fromSettings) {
                    eventsTracker.track("sk_consent_error", paramString1 = "settings")
                } else {
                    eventsTracker.track("sk_consent_error")
                }
                false
            }
            is GoogleConsentOutcome.Result.Success -> {
                true
            }
            is GoogleConsentOutcome.Result.Timeout -> {
                if (fromSettings) {
                    eventsTracker.track("sk_consent_error", paramString1 = "settings", paramString2 = "timeout")
                } else {
                    eventsTracker.track("sk_consent_error", paramString2 = "timeout")
                }
                false
            }
        }
    }

    override fun reset() {
        logger.logDebug("[GoogleConsentController][reset]")
        googleConsentPopup.reset()
    }

    // Each warning is both logged and sent as an sk_warning event carrying the message text.
    private fun logWarning(message: String) {
        logger.logWarning(message)
        eventsTracker.track("sk_warning", paramString1 = message)
    }

    private suspend fun awaitForm(show: () -> DisposableHandle): GoogleConsentOutcome.Result {
        // Null means the loader is currently disposed; the loop below checks this to show it again
        // before a retry.
        var loaderHandle: DisposableHandle? = show()
        // Example: a remote value of 10 gives a 10 s budget shared by the update and the first
        // form load.
        val timeout = remoteConfigManager.remoteConfig.runtime.consent_request_timeout.toDuration(DurationUnit.SECONDS)
        val startTime = currentDuration.value

        // Clearing the handle after dispose makes repeated calls harmless across the many exit
        // paths.
        fun disposeLoader() {
            loaderHandle?.dispose()
            loaderHandle = null
        }

        val success = try {
            withTimeout(timeout) { updateConsent() }
        } catch (e: TimeoutCancellationException) {
            disposeLoader()
            return GoogleConsentOutcome.Result.Timeout()
        }
        if (!success) {
            // NOTE: It has been logged already in `updateConsent`
            disposeLoader()
            return GoogleConsentOutcome.Result.Error()
        }

        // Returns Timeout when the update alone used the whole budget, before any form load is
        // attempted.
        val elapsed = currentDuration.value - startTime
        if (elapsed >= timeout) {
            disposeLoader()
            return GoogleConsentOutcome.Result.Timeout()
        }

        val status = googleConsentPopup.status
        logger.logDebug("[GoogleConsentController][getStatus] status=$status")
        // Only Required falls through to the form loop; every other status ends the flow here.
        when (status) {
            is GoogleConsentStatus.NotRequired,
            is GoogleConsentStatus.Obtained -> {
                disposeLoader()
                return GoogleConsentOutcome.Result.Success()
            }
            is GoogleConsentStatus.Unknown -> {
                disposeLoader()
                return GoogleConsentOutcome.Result.Error()
            }
            is GoogleConsentStatus.Required -> Unit
        }

        // The first load only gets the time left; the form is shown again until it succeeds
        var isFirstAttempt = true
        while (true) {
            if (loaderHandle == null)
                loaderHandle = show()

            // Example: with a 10 s budget and an update taking 3 s, the first load gets 7 s and
            // each retry load gets the full 10 s.
            val form = try {
                if (isFirstAttempt) {
                    withTimeout(timeout - elapsed) { loadForm() }
                } else {
                    withTimeout(timeout) { loadForm() }
                }
            } catch (e: TimeoutCancellationException) {
                return GoogleConsentOutcome.Result.Timeout()
            } finally {
                disposeLoader()
            }
            if (form == null) return GoogleConsentOutcome.Result.Error()

            // The show event is tracked once per awaitForm call, even when the form is shown again
            // after failures.
            if (isFirstAttempt) {
                eventsTracker.track("gdpr_show_consent", paramString1 = "admob")
            }
            // A failed show loops back: the loader reappears and a fresh form is loaded, with no
            // attempt limit beyond each load's timeout.
            if (showForm(form)) return GoogleConsentOutcome.Result.Success()

            isFirstAttempt = false
        }
    }

    // A null error from update means success; any non-null error goes through logWarning and
    // yields false.
    internal suspend fun updateConsent(): Boolean {
        val error = googleConsentPopup.update()
        if (error == null) {
            logger.logDebug("[GoogleConsentController][update] error=$error")
            return true
        } else {
            logWarning("[GoogleConsentController][update] error=$error")
            return false
        }
    }

    // Reduces the popup's load result to the form or null, so callers treat null as an error that
    // is already logged.
    internal suspend fun loadForm(): GoogleConsentForm? {
        val result = googleConsentPopup.load()
        return when (result) {
            is GoogleConsentResult.Success -> {
                logger.logDebug("[GoogleConsentController][load] result=$result")
                result.form
            }
            is GoogleConsentResult.Error -> {
                logWarning("[GoogleConsentController][load] result=$result")
                null
            }
        }
    }

    private suspend fun showForm(form: GoogleConsentForm): Boolean {
        val error = googleConsentPopup.show(form)
        if (error == null) {
            logger.logDebug("[GoogleConsentController][showForm] error=$error")
            return true
        } else {
            logWarning("[GoogleConsentController][showForm] error=$error")
            return false
        }
    }
}
