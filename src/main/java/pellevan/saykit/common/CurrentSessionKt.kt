/*
 * Returns a session id that changes only after more than two minutes pass between reads. Each new
 * id is published to Crashlytics and saved.
 */
package pellevan.saykit.common

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

internal fun CurrentSession(dependencies: CurrentSession.Dependencies): CurrentSession = object : CurrentSession, CurrentSession.Dependencies by dependencies {
    private var lastTime = Duration.ZERO
    private var lastSession = ""

    override val value: String
        @Synchronized get() {
            val currentTime = currentDuration.value
            val timeDelta = currentTime - lastTime
            lastTime = currentTime
            // The gap is measured from the previous read, not from the session start, so reads at
            // 1 and 3 minutes keep the same id.
            return if (timeDelta > 2.minutes) createNewSession().also { lastSession = it } else lastSession
        }

    private fun createNewSession() = idGenerator.generate(16).apply {
        firebaseCrashlyticsWrapper.setCustomKey("session", this)
        lastDataStorage.saveNewSession(this)
    }
}
