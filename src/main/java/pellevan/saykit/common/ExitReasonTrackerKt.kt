/*
 * Reports an sk_app_exit event tagged with the last stored session and time and the current exit
 * reason.
 */
package pellevan.saykit.common

internal fun ExitReasonTracker(
    dependencies: ExitReasonTracker.Dependencies,
): ExitReasonTracker {
    return object : ExitReasonTracker,
        ExitReasonTracker.Dependencies by dependencies {

        override fun track() {
            // No event is sent unless both the stored session and the stored time exist.
            val session = lastDataStorage.session ?: return
            val time = lastDataStorage.time ?: return

            eventsTracker.track(
                event = "sk_app_exit",
                session = session,
                time = time,
                paramString1 = exitReasonInfo.get(),
            )
        }
    }
}
