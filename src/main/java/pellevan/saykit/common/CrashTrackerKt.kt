package pellevan.saykit.common

fun CrashTracker(dependencies: CrashTracker.Dependencies): CrashTracker = object : CrashTracker, CrashTracker.Dependencies by dependencies {
    override fun start() {
        crashHandler.start { exception ->
            try {
                logger.logError("[CrashTracker]", exception)
                eventsTracker.track("crash", true, true, extra = throwableFormatter.getMessage(exception), extra2 = throwableFormatter.getStackTrace(exception))
            } catch (e: Throwable) {
                try {
                    logger.logError("[CrashTracker]", e)
                    firebaseCrashlyticsWrapper.recordException(e)
                } catch (ignore: Throwable) {
                }
            }
        }
    }
}
