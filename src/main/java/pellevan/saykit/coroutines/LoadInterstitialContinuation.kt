/*
 * Forwards a slot id to the bound AdAmazonManager's loadInterstitial from a suspend run.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.ad.amazon.AdAmazonManager

@Suppress("RedundantSuspendModifier")
private class LoadInterstitialContinuation(
    private val owner: AdAmazonManager
) {
    suspend fun run(slotId: String) = owner.loadInterstitial(slotId)
}
