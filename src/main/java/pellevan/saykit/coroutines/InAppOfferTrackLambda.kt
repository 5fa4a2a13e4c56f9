package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.domain.AnalyticsEvent

/**
 * The place may be null and is passed through unchanged.
 */
internal class InAppOfferTrackLambda(
    private val place: String?,
    private val extra: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        AnalyticsEvent.trackInAppOffer(place, extra)
    }
}
