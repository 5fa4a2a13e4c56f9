/*
 * Forwards width, height and slot id to the bound AdAmazonManager's loadBanner from a suspend run.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.feature.ad.amazon.AdAmazonManager

@Suppress("RedundantSuspendModifier")
private class LoadBannerContinuation(
    private val owner: AdAmazonManager
) {
    suspend fun run(width: Int, height: Int, slotId: String) = owner.loadBanner(width, height, slotId)
}
