/*
 * Suspend block that calls cleanIfNeeded on AnalyticsEvent's remote configs cleaner, which decides
 * whether anything is cleaned.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.domain.AnalyticsEvent

internal class RemoteConfigCleanupLambda : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        AnalyticsEvent.remoteConfigsCleaner.cleanIfNeeded()
    }
}
