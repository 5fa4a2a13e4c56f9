@file:JvmName("ConsentStorageKt")

package pellevan.saykit.feature.consent

import kotlin.time.Duration

internal const val DEFAULT_TIMESTAMP = 1584621000

/**
 * Factory that returns ConsentStorageImpl behind the ConsentStorage interface.
 */
internal fun ConsentStorage(
    dependencies: ConsentStorage.Dependencies
): ConsentStorage {
    return ConsentStorageImpl(dependencies)
}

/**
 * Whole seconds of a Duration for ConsentStorageImpl: Java cannot call Duration's own mangled members.
 */
@JvmName("getInWholeSeconds")
internal fun inWholeSeconds(duration: Duration): Long = duration.inWholeSeconds
