/*
 * Holds the live-request API version, a five-second timeout, and the factory that wraps
 * LiveRequestsManagerImpl around its dependencies.
 */
@file:JvmName("LiveRequestsManagerKt")

package pellevan.saykit.feature.live_requests

import kotlin.time.Duration.Companion.seconds

internal const val API_VERSION = 1

internal val TIMEOUT = 5.seconds

internal fun LiveRequestsManager(
    dependencies: LiveRequestsManager.Dependencies
): LiveRequestsManager = LiveRequestsManagerImpl(dependencies)
