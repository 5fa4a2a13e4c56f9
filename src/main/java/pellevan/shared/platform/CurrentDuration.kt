package pellevan.shared.platform

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * The wall-clock time as a Duration since the Unix epoch, read anew on every access.
 */
class CurrentDuration {
    // Java callers read the getter under this name.
    val value: Duration
        @JvmName("getValue")
        get() = System.currentTimeMillis().milliseconds
}
