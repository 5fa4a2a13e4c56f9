@file:JvmName("AdDurations")

package pellevan.saypromo.core

import kotlin.time.Duration

/**
 * Whole milliseconds of a Duration for DebugEventSender: Java cannot call Duration's own mangled
 * members.
 */
@JvmName("getInWholeMilliseconds")
internal fun inWholeMilliseconds(duration: Duration): Long = duration.inWholeMilliseconds
