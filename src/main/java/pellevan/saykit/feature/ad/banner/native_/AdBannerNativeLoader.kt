package pellevan.saykit.feature.ad.banner.native_

import android.content.Context
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import pellevan.saykit.platform.Logger

/**
 * Sealed and internal, so implementations stay in this package and outside the public API.
 */
internal sealed interface AdBannerNativeLoader {
    interface Dependencies {
        val context: Context

        val logger: Logger
    }

    suspend fun initIfNeeded(
        appLovinSdk: AppLovinSdk,
        adId: String,
    )

    suspend fun load(format: MaxAdFormat): AdBannerNative
}
