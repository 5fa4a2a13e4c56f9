/*
 * Hooks the crash handler so each uncaught exception is logged and then sent as a "crash" event
 * carrying its formatted message and stack trace.
 */
package pellevan.saykit.common

internal fun CrashTracker(dependencies: CrashTracker.Dependencies): CrashTracker = object : CrashTracker, CrashTracker.Dependencies by dependencies {
    override fun start() {
        crashHandler.start { exception ->
            try {
                logger.logError("[CrashTracker]", exception)
                eventsTracker.track("crash", true, true, paramString1 = throwableFormatter.getMessage(exception), paramString2 = throwableFormatter.getStackTrace(exception))
            } catch (e: Throwable) {
                // If reporting fails, the new error goes to the log and to Crashlytics. Anything
                // thrown here is swallowed, so the callback itself does not throw.
                try {
                    logger.logError("[CrashTracker]", e)
                    firebaseCrashlyticsWrapper.recordException(e)
                } catch (ignore: Throwable) {
                }
            }
        }
    }
}
