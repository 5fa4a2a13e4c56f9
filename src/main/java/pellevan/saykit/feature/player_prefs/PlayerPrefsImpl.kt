/*
 * Reads the size of one shared-preferences XML file and reports it, in whole kilobytes, as a
 * tracked event.
 */
package pellevan.saykit.feature.player_prefs

import java.io.File

import pellevan.saykit.util.exists

internal class PlayerPrefsImpl(val dependencies: PlayerPrefs.Dependencies) :
    PlayerPrefs, PlayerPrefs.Dependencies by dependencies {
    override fun trackSize() {
        logger.logDebug("[PlayerPrefs][trackSize]")
        // The path is the shared-preferences directory plus the configured unity name with an .xml
        // extension.
        val file = File(
            applicationDirectories.sharedPreferences,
            sharedPreferencesNames.unity + ".xml"
        )
        // A missing file is reported as size zero.
        val length = if (file.exists) {
            file.length()
        } else {
            0L
        }
        logger.logDebug("[PlayerPrefs][track] file=$file, length=$length")
        // Integer division truncates, so 2047 bytes gives 1 and anything under 1024 bytes gives 0.
        val sizeKb = (length / 1024).toInt()
        eventsTracker.track(
            "sk_player_prefs",
            paramInt1 = sizeKb
        )
    }
}
