package pellevan.saykit.feature.playing_time

import kotlin.time.Duration

import pellevan.saykit.common.Storage
import pellevan.saykit.platform.Logger
import pellevan.shared.platform.CurrentDuration

internal interface PlayingTimeManager {
    fun setEnabled(enabled: Boolean)
    fun getValue(): Duration

    interface Dependencies {
        val currentDuration: CurrentDuration
        val logger: Logger
        val storage: Storage
    }
}

internal fun PlayingTimeManager(dependencies: PlayingTimeManager.Dependencies): PlayingTimeManager {
    return object : PlayingTimeManager, PlayingTimeManager.Dependencies by dependencies {
        private var enabled = false
        private var startDuration: Duration
        private var playingDuration: Duration

        init {
            // Restores the total persisted earlier; counting stays off until setEnabled(true).
            playingDuration = storage.playingTime
            startDuration = currentDuration.value
            logger.logDebug("[PlayingTime] enabled=$enabled, time=$playingDuration")
        }

        // Accumulates elapsed time only once the current value has crossed into another whole second
        private fun update(force: Boolean = false) {
            if (!enabled) return
            val currentValue = currentDuration.value
            // Within the same second nothing is added or stored, but the baseline stays put, so
            // that fraction is counted later: 1.1s to 1.9s is skipped, 1.1s to 2.3s adds 1.2s.
            // A forced update, when counting stops, adds the fraction too.
            if (!force && startDuration.inWholeSeconds == currentValue.inWholeSeconds) return
            playingDuration += currentValue - startDuration
            logger.logDebug("[PlayingTime] time=$playingDuration")
            startDuration = currentValue
            storage.playingTime = playingDuration
        }

        @Synchronized
        override fun setEnabled(enabled: Boolean) {
            if (enabled == this.enabled) return
            logger.logDebug("[PlayingTime] enabled=$enabled")
            if (enabled) {
                // Reset the baseline so time spent while disabled is never counted.
                startDuration = currentDuration.value
            } else {
                // Flush time up to now while still enabled, since update() does nothing once
                // disabled.
                update(force = true)
            }
            this.enabled = enabled
        }

        @Synchronized
        override fun getValue(): Duration {
            update()
            return playingDuration
        }
    }
}
