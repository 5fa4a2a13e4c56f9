/*
 * Holds an immutable set of ad and analytics settings: an app key, three ad unit IDs, on/off
 * flags, an analytic segment override and an optional player id. The public full constructor and
 * Builder.build both funnel into the private constructor, which normalizes every string, rejects a
 * missing app key and clamps the segment. The no-arg constructor skips that path and assigns fixed
 * empty values directly. Once built, an instance cannot change.
 */
package pellevan.saykit

import pellevan.shared.util.trimOrEmpty
import pellevan.shared.util.trimOrNullIfBlank

class SayKitConfig {
    val appKey: String
    val attributionConfigUpdate: Boolean
    val bannerAdUnitId: String
    val customNotificationRequest: Boolean
    val disableAutoBanner: Boolean
    val disableAutoBannerTimeouts: Boolean
    val disableBanner: Boolean
    val disableInterstitial: Boolean
    val enableSmartInterstitials: Boolean
    val interstitialAdUnitId: String
    val overrideAnalyticSegment: Int
    val playerId: String?
    val rewardedAdUnitId: String

    /**
     * Only appKey is required here. The other arguments default to the same values the Builder
     * starts with, so SayKitConfig("key", disableBanner = true) equals the Builder with just those
     * two setters. The call reorders the arguments to the private constructor's order, moving
     * appKey after overrideAnalyticSegment.
     */
    constructor(
        appKey: String,
        attributionConfigUpdate: Boolean = false,
        customNotificationRequest: Boolean = false,
        disableAutoBanner: Boolean = false,
        disableAutoBannerTimeouts: Boolean = false,
        disableBanner: Boolean = false,
        disableInterstitial: Boolean = false,
        enableSmartInterstitials: Boolean = false,
        overrideAnalyticSegment: Int = -1,
        bannerAdUnitId: String? = null,
        interstitialAdUnitId: String? = null,
        rewardedAdUnitId: String? = null,
        playerId: String? = null,
    ) : this(
        attributionConfigUpdate,
        customNotificationRequest,
        disableAutoBanner,
        disableAutoBannerTimeouts,
        disableBanner,
        disableInterstitial,
        enableSmartInterstitials,
        overrideAnalyticSegment,
        appKey,
        bannerAdUnitId,
        interstitialAdUnitId,
        playerId,
        rewardedAdUnitId,
    )

    // Empty configuration; the app key is not validated here.
    constructor() {
        // This constructor does not delegate, so every val must be assigned here. A new field
        // needs an assignment both in this body and in the private constructor.
        appKey = ""
        attributionConfigUpdate = false
        bannerAdUnitId = ""
        customNotificationRequest = false
        disableAutoBanner = false
        disableAutoBannerTimeouts = false
        disableBanner = false
        disableInterstitial = false
        enableSmartInterstitials = false
        interstitialAdUnitId = ""
        overrideAnalyticSegment = -1
        playerId = null
        rewardedAdUnitId = ""
    }

    /**
     * The parameter order differs from the public constructor: booleans come first, then the int,
     * then the strings. Both the public constructor and Builder.build pass arguments by position.
     * Swapping two String or two Boolean parameters would still compile but would silently mix up
     * values, so both call sites must change together.
     */
    private constructor(
        attributionConfigUpdate: Boolean,
        customNotificationRequest: Boolean,
        disableAutoBanner: Boolean,
        disableAutoBannerTimeouts: Boolean,
        disableBanner: Boolean,
        disableInterstitial: Boolean,
        enableSmartInterstitials: Boolean,
        overrideAnalyticSegment: Int,
        appKey: String?,
        bannerAdUnitId: String?,
        interstitialAdUnitId: String?,
        playerId: String?,
        rewardedAdUnitId: String?,
    ) {
        // A null result from trimOrNullIfBlank ends construction with IllegalArgumentException.
        // Every config made through this constructor therefore has a usable appKey.
        this.appKey = appKey.trimOrNullIfBlank()
            ?: throw IllegalArgumentException("appKey is null or blank")
        this.attributionConfigUpdate = attributionConfigUpdate
        // Ad unit IDs are stored as non-null Strings, even when null was passed in.
        this.bannerAdUnitId = bannerAdUnitId.trimOrEmpty()
        this.customNotificationRequest = customNotificationRequest
        this.disableAutoBanner = disableAutoBanner
        this.disableAutoBannerTimeouts = disableAutoBannerTimeouts
        this.disableBanner = disableBanner
        this.disableInterstitial = disableInterstitial
        this.enableSmartInterstitials = enableSmartInterstitials
        this.interstitialAdUnitId = interstitialAdUnitId.trimOrEmpty()
        // Values below -1 collapse to -1, the default. For example, -5 becomes -1, while 0 and 3
        // are kept as they are.
        this.overrideAnalyticSegment = overrideAnalyticSegment.coerceAtLeast(-1)
        // Unlike the ad unit IDs, playerId stays nullable after normalization.
        this.playerId = playerId.trimOrNullIfBlank()
        this.rewardedAdUnitId = rewardedAdUnitId.trimOrEmpty()
    }

    /**
     * Holds mutable staging values whose defaults match the public constructor, except appKey,
     * which starts as null. Calling build() without appKey(...) therefore throws
     * IllegalArgumentException. Each setter returns this same builder for chaining. build() can
     * run repeatedly, and each call makes a new config from the current values.
     */
    class Builder() {
        private var appKey: String? = null
        private var attributionConfigUpdate: Boolean = false
        private var customNotificationRequest: Boolean = false
        private var disableAutoBanner: Boolean = false
        private var disableAutoBannerTimeouts: Boolean = false
        private var disableBanner: Boolean = false
        private var disableInterstitial: Boolean = false
        private var enableSmartInterstitials: Boolean = false
        private var overrideAnalyticSegment: Int = -1
        private var bannerAdUnitId: String? = null
        private var interstitialAdUnitId: String? = null
        private var rewardedAdUnitId: String? = null
        private var playerId: String? = null

        /**
         * Null and blank values are accepted here; validation waits until build().
         */
        fun appKey(value: String?): Builder = apply { appKey = value }
        fun attributionConfigUpdate(value: Boolean): Builder = apply { attributionConfigUpdate = value }
        fun customNotificationRequest(value: Boolean): Builder = apply { customNotificationRequest = value }
        fun disableAutoBanner(value: Boolean): Builder = apply { disableAutoBanner = value }
        fun disableAutoBannerTimeouts(value: Boolean): Builder = apply { disableAutoBannerTimeouts = value }
        fun disableBanner(value: Boolean): Builder = apply { disableBanner = value }
        fun disableInterstitial(value: Boolean): Builder = apply { disableInterstitial = value }
        fun enableSmartInterstitials(value: Boolean): Builder = apply { enableSmartInterstitials = value }
        fun overrideAnalyticSegment(value: Int): Builder = apply { overrideAnalyticSegment = value }
        fun bannerAdUnitId(value: String?): Builder = apply { bannerAdUnitId = value }
        fun interstitialAdUnitId(value: String?): Builder = apply { interstitialAdUnitId = value }
        fun rewardedAdUnitId(value: String?): Builder = apply { rewardedAdUnitId = value }
        fun playerId(value: String?): Builder = apply { playerId = value }

        /**
         * All normalization and the appKey check happen in the private constructor, not in the
         * builder.
         */
        fun build(): SayKitConfig {
            return SayKitConfig(
                attributionConfigUpdate,
                customNotificationRequest,
                disableAutoBanner,
                disableAutoBannerTimeouts,
                disableBanner,
                disableInterstitial,
                enableSmartInterstitials,
                overrideAnalyticSegment,
                appKey,
                bannerAdUnitId,
                interstitialAdUnitId,
                playerId,
                rewardedAdUnitId,
            )
        }
    }
}
