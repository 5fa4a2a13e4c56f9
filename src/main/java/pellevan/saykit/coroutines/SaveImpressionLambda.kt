/*
 * Holds one impression and its paid revenue from construction. Each invocation passes both to
 * ImpressionLogManager.SaveNewImpression and ignores the scope.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.data.ImpressionObject
import pellevan.saykit.domain.ImpressionLogManager

internal class SaveImpressionLambda(
    private val impressionData: ImpressionObject,
    private val paidEventRevenue: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        ImpressionLogManager.SaveNewImpression(impressionData, paidEventRevenue)
    }
}
