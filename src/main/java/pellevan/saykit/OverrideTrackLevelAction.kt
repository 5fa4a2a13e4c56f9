package pellevan.saykit

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.domain.AnalyticsEvent

/**
 * A suspend lambda object, so it is handed to launch as its block. It stores the level that
 * later level events report.
 */
internal class OverrideTrackLevelAction(private val levelId: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AnalyticsEvent.overrideTrackLevel(levelId)
    }
}
