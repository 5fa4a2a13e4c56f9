/*
 * Loads the Firebase app instance ID asynchronously and reports it as a firebase_client_id event.
 * A successful load logs at debug level, or at warning level when the ID is null, and then sends
 * the event. A failed load logs the error, sends an sk_exception event, records the exception in
 * Crashlytics and still sends firebase_client_id with a null ID.
 */
package pellevan.saykit.common

internal fun AppInstanceIdTracker(
    dependencies: AppInstanceIdTracker.Dependencies
): AppInstanceIdTracker = object : AppInstanceIdTracker,
    AppInstanceIdTracker.Dependencies by dependencies {

    override fun track() {
        firebaseAnalyticsWrapper.loadAppInstanceId(
            onSuccess = { appInstanceId ->
                val message = "[AppInstanceIdTracker] appInstanceId=$appInstanceId"
                if (appInstanceId == null) {
                    // A null ID still counts as a successful load, so it only draws a warning and
                    // is not recorded as an exception.
                    logger.logWarning(message)
                } else {
                    logger.logDebug(message)
                }
                sendEvent(appInstanceId)
            },
            onError = { throwable ->
                logger.logError("[AppInstanceIdTracker]", throwable)
                eventsTracker.track(
                    "sk_exception",
                    paramString1 = "[AppInstanceIdTracker]",
                    paramString2 = throwable.message
                )
                firebaseCrashlyticsWrapper.recordException(throwable)
                sendEvent(null)
            }
        )
    }

    private fun sendEvent(appInstanceId: String?) {
        eventsTracker.track(
            "firebase_client_id",
            paramString1 = appInstanceId,
        )
    }
}
