/*
 * Lets callers load banner, interstitial and rewarded Amazon ads by ad id, and declares the
 * loader, event tracker and logger that an implementation needs.
 */
package pellevan.saykit.feature.ad.amazon

import pellevan.saykit.common.EventsTracker
import pellevan.saykit.platform.Logger

internal interface AdAmazonManager {

    suspend fun loadBanner(width: Int, height: Int, adId: String): AdAmazonData
    suspend fun loadInterstitial(adId: String): AdAmazonData
    suspend fun loadRewarded(adId: String): AdAmazonData

    interface Dependencies {
        val adAmazonLoader: AdAmazonLoader

        val eventsTracker: EventsTracker
        val logger: Logger
    }
}
