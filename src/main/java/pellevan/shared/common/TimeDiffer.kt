package pellevan.shared.common

import kotlin.time.Duration

import pellevan.shared.platform.CurrentDuration

/**
 * Measures the time passed since a start read from the same CurrentDuration.
 */
class TimeDiffer(private val dependencies: Dependencies) {

    // Java callers use this name.
    @JvmName("getDiff")
    fun getDiff(start: Duration): Duration = dependencies.currentDuration.value - start

    interface Dependencies {
        val currentDuration: CurrentDuration
    }
}
