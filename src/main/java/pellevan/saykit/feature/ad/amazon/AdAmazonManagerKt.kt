/*
 * Each load method turns its arguments into an SDK ad size and awaits the shared loader. It then
 * logs and tracks the outcome and returns the loader's result unchanged. The dependencies are
 * delegated into the class, so the loader, tracker and logger are used as its own members. No
 * state is kept between calls, so the methods can be called in any order.
 */
@file:JvmName("AdAmazonManagerKt")

package pellevan.saykit.feature.ad.amazon

import com.amazon.device.ads.DTBAdSize

internal fun AdAmazonManager(dependencies: AdAmazonManager.Dependencies): AdAmazonManager =
    AdAmazonManagerImpl(dependencies)

private class AdAmazonManagerImpl(
    dependencies: AdAmazonManager.Dependencies,
) : AdAmazonManager,
    AdAmazonManager.Dependencies by dependencies {

    override suspend fun loadBanner(width: Int, height: Int, adId: String): AdAmazonData {
        // The size comes straight from the caller; for example, width 320 and height 50 ask for a
        // 320x50 banner slot under adId.
        val dtbAdSize = DTBAdSize(width, height, adId)
        val data = adAmazonLoader.load(dtbAdSize)
        when (data) {
            is AdAmazonData.Error -> {
                logger.logError("[AdAmazonManager][loadBanner][Error] code=${data.error.code}, message=${data.error.message}")
                // Error events carry the SDK message as their first string parameter. Success
                // events carry the response's impression URL in the same slot.
                eventsTracker.track("aps_banner_error", paramString1 = data.error.message)
            }
            is AdAmazonData.Success -> {
                logger.logDebug("[AdAmazonManager][loadBanner][Success]")
                eventsTracker.track("aps_banner_loaded", paramString1 = data.response.impressionUrl)
            }
        }

        // The caller still gets the raw result, so it decides how to handle an error after logging
        // and tracking are done.
        return data
    }

    override suspend fun loadInterstitial(adId: String): AdAmazonData {
        val dtbAdSize = DTBAdSize.DTBInterstitialAdSize(adId)
        val data = adAmazonLoader.load(dtbAdSize)
        when (data) {
            is AdAmazonData.Error -> {
                logger.logError("[AdAmazonManager][loadInterstitial][Error] code=${data.error.code}, message=${data.error.message}")
                eventsTracker.track("aps_interstitial_error", paramString1 = data.error.message)
            }
            is AdAmazonData.Success -> {
                logger.logDebug("[AdAmazonManager][loadInterstitial][Success]")
                eventsTracker.track("aps_interstitial_loaded", paramString1 = data.response.impressionUrl)
            }
        }

        return data
    }

    override suspend fun loadRewarded(adId: String): AdAmazonData {
        // Rewarded ads are always requested as a fixed 320x480 video size, whatever the caller's
        // layout.
        val dtbAdSize = DTBAdSize.DTBVideo(320, 480, adId)
        val data = adAmazonLoader.load(dtbAdSize)
        when (data) {
            is AdAmazonData.Error -> {
                logger.logError("[AdAmazonManager][loadRewarded][Error] code=${data.error.code}, message=${data.error.message}")
                // Tracked under a rewarded-specific event name, so errors from the three ad types
                // can be told apart.
                eventsTracker.track("aps_rewarded_error", paramString1 = data.error.message)
            }
            is AdAmazonData.Success -> {
                logger.logDebug("[AdAmazonManager][loadRewarded][Success]")
                eventsTracker.track("aps_rewarded_loaded", paramString1 = data.response.impressionUrl)
            }
        }

        return data
    }
}
