package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.domain.AnalyticsEvent

/**
 * The offer id may be null and is passed through unchanged.
 */
internal class InAppOfferTrackLambda(
    private val offerId: String?,
    private val ruleName: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        AnalyticsEvent.trackInAppOffer(offerId, ruleName)
    }
}
