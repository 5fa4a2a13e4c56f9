/*
 * Reads firstStartTimestamp from ImpressionLogManager anew on every call and interprets it as
 * seconds, so a stored 90 yields 90 seconds.
 */
package pellevan.saykit.common

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pellevan.saykit.domain.ImpressionLogManager

internal fun FirstLaunchTime(): FirstLaunchTime {
    return object : FirstLaunchTime {
        override fun getValue(): Duration {
            return ImpressionLogManager.impressionData.firstStartTimestamp.toDuration(DurationUnit.SECONDS)
        }
    }
}
