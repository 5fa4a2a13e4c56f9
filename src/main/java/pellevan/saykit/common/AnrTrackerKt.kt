/*
 * Watches for application-not-responding stalls and reacts to each one the handler reports. start
 * clamps the requested timeout to an allowed window and hands a callback to the platform ANR
 * handler. When that callback fires, handleThrowable logs the throwable and records an anr event
 * with the current view, the pause state and the stack trace. If an ANR type was given to start,
 * it then decides from that type whether to send anr_exit and kill the game. The ANR type is
 * captured in the callback, so each start call fixes its own policy.
 */
package pellevan.saykit.common

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pellevan.saykit.model.AnrType
import pellevan.saykit.model.CurrentView

/**
 * Used when the requested timeout falls outside the 5 to 15 second window.
 */
private val TIMEOUT_DEFAULT = 10.toDuration(DurationUnit.SECONDS)
private val TIMEOUT_MAXIMUM = 15.toDuration(DurationUnit.SECONDS)
private val TIMEOUT_MINIMUM = 5.toDuration(DurationUnit.SECONDS)

internal fun AnrTracker(
    dependencies: AnrTracker.Dependencies
): AnrTracker = object : AnrTracker,
    AnrTracker.Dependencies by dependencies {

    override fun start(timeout: Duration, anrType: AnrType?) {
        // The range check is inclusive: 5s and 15s pass unchanged, while 4s or 20s become the 10s
        // default and produce a warning log and an sk_warning event.
        val timeoutFromStart = if (timeout in TIMEOUT_MINIMUM..TIMEOUT_MAXIMUM) {
            timeout
        } else {
            TIMEOUT_DEFAULT.also {
                val warning = "[AnrTracker] timeout=$timeout"
                logger.logWarning(warning)
                eventsTracker.track(
                    "sk_warning",
                    paramString1 = warning,
                )
            }
        }
        // The callback keeps the anrType from this start call and passes it to handleThrowable
        // along with the throwable the handler reports.
        anrHandler.start(timeoutFromStart) { throwable ->
            handleThrowable(throwable, anrType)
        }
    }

    private fun handleThrowable(
        throwable: Throwable,
        anrTypeFromStart: AnrType?
    ) {
        logger.logWarning("[AnrTracker]", throwable)
        // The view and the pause state are sampled once here, so the anr event and any anr_exit
        // event report the same values.
        val currentView = currentViewManager.value
        val isApplicationPaused = applicationStatus.isPaused()
        val stackTrace = throwableFormatter.getStackTrace(throwable)
        // The anr event is sent before any kill decision, even when no ANR type was given to
        // start.
        sendEvent(
            "anr",
            currentView,
            isApplicationPaused,
            stackTrace
        )
        // Decides from the ANR type, the current view and the pause state whether the game gets killed.
        anrTypeFromStart?.let { anrType ->
            val isGame = currentView is CurrentView.Game
            // Example: with GameBackground, an ANR while the game view is shown and the app is
            // paused kills the game, while the same ANR in the foreground is only reported.
            when (anrType) {
                // Kills whenever the current view is not the game, whatever the pause state.
                AnrType.AdsAll -> if (!isGame) {
                    finishActivity(currentView, isApplicationPaused, stackTrace)
                }

                // Kills for any non-game view, and for the game view only while the application is
                // paused.
                AnrType.AdsAllOrGameBackground -> if (isGame) {
                    if (isApplicationPaused)
                        finishActivity(currentView, isApplicationPaused, stackTrace)
                } else {
                    finishActivity(currentView, isApplicationPaused, stackTrace)
                }

                // Kills only for a non-game view while the application is paused.
                AnrType.AdsBackground -> if (!isGame && isApplicationPaused) {
                    finishActivity(currentView, isApplicationPaused, stackTrace)
                }

                // Kills whenever the application is paused, whatever the view.
                AnrType.AdsBackgroundAndGameBackground -> if (isApplicationPaused) {
                    finishActivity(currentView, isApplicationPaused, stackTrace)
                }

                // Kills on every reported ANR.
                AnrType.All ->
                    finishActivity(currentView, isApplicationPaused, stackTrace)

                // Kills only when the game view is shown and the application is paused.
                AnrType.GameBackground -> if (isGame && isApplicationPaused) {
                    finishActivity(currentView, isApplicationPaused, stackTrace)
                }
            }
        }
    }

    // Tracks anr_exit before calling kill, so the event is recorded ahead of the game being
    // killed.
    private fun finishActivity(
        currentView: CurrentView,
        isApplicationPaused: Boolean,
        stackTrace: String?
    ) {
        sendEvent(
            "anr_exit",
            currentView,
            isApplicationPaused,
            stackTrace
        )
        gameKiller.kill()
    }

    // Shared by anr and anr_exit, so both events carry the same parameter layout.
    private fun sendEvent(
        name: String,
        currentView: CurrentView,
        isApplicationPaused: Boolean,
        stackTrace: String?
    ) {
        // paramInt2 is 1 when not paused; the view type and name go in the paramInt1 and
        // paramString2 fields.
        eventsTracker.track(
            name,
            true,
            true,
            paramInt1 = currentView.type,
            paramInt2 = if (isApplicationPaused.not()) 1 else 0,
            paramString1 = stackTrace,
            paramString2 = currentView.name,
        )
    }
}
