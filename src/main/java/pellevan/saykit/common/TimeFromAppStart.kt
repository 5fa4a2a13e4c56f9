/*
 * Measures the time elapsed since this object was created. It snapshots currentDuration once at
 * construction, then asks timeDiffer for the difference from that snapshot on every read of value.
 */
package pellevan.saykit.common

import kotlin.time.Duration

import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

internal interface TimeFromAppStart {
    val value: Duration

    interface Dependencies {
        val currentDuration: CurrentDuration
        val timeDiffer: TimeDiffer
    }
}

internal fun TimeFromAppStart(dependencies: TimeFromAppStart.Dependencies): TimeFromAppStart =
    object : TimeFromAppStart, TimeFromAppStart.Dependencies by dependencies {
        // Captured only once, so building the object later moves the zero point later too.
        private val startDuration = currentDuration.value
        override val value: Duration
            get() = timeDiffer.getDiff(startDuration)
    }
