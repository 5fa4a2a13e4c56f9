/*
 * Declares a tracker that reports the size of the player preferences file, and a factory that
 * returns PlayerPrefsImpl.
 */
package pellevan.saykit.feature.player_prefs

import pellevan.saykit.common.ApplicationDirectories
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.SharedPreferencesNames
import pellevan.saykit.platform.Logger

internal interface PlayerPrefs {
    fun trackSize()

    /**
     * Implementations take these members by delegation, so one object supplies all four.
     */
    interface Dependencies {
        val applicationDirectories: ApplicationDirectories
        val eventsTracker: EventsTracker
        val logger: Logger
        val sharedPreferencesNames: SharedPreferencesNames
    }
}

internal fun PlayerPrefs(dependencies: PlayerPrefs.Dependencies): PlayerPrefs {
    return PlayerPrefsImpl(dependencies)
}
