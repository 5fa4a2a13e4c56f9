/*
 * Declares the ANR tracker contract: start arms the platform ANR handler with a timeout and an
 * optional ANR type, and the dependencies supply the current view, the pause state, stack trace
 * formatting, event tracking, logging and killing the game.
 */
package pellevan.saykit.common

import kotlin.time.Duration
import pellevan.saykit.model.AnrType
import pellevan.saykit.platform.AnrHandler
import pellevan.saykit.platform.ApplicationStatus
import pellevan.saykit.platform.GameKiller
import pellevan.saykit.platform.Logger
import pellevan.saykit.manager.CurrentViewManager

internal interface AnrTracker {
    interface Dependencies {
        val anrHandler: AnrHandler
        val applicationStatus: ApplicationStatus
        val currentViewManager: CurrentViewManager
        val eventsTracker: EventsTracker
        val gameKiller: GameKiller
        val logger: Logger
        val throwableFormatter: ThrowableFormatter
    }

    fun start(timeout: Duration, anrType: AnrType?)
}
