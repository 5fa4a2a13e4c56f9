package pellevan.saykit.feature.ad.banner.web

import android.content.Context
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import pellevan.saykit.feature.ad.amazon.AdAmazonManager
import pellevan.saykit.platform.Logger

internal sealed interface AdBannerWebLoader {
    interface Dependencies {
        val adAmazonManager: AdAmazonManager

        val context: Context

        val logger: Logger
    }

    /**
     * Takes two Amazon ad ids together with the format.
     */
    suspend fun initIfNeeded(
        format: MaxAdFormat,
        amazonLeaderAdId: String,
        amazonNormalAdId: String,
    )

    /**
     * Unlike the native loader, this one receives the SDK on each load rather than at init.
     */
    suspend fun load(
        appLovinSdk: AppLovinSdk,
        format: MaxAdFormat,
        maxAdId: String,
    ): AdBannerWeb
}
