/*
 * Loads native banner ads through one MaxNativeAdLoader and turns each successful load into an
 * AdBannerNative. initIfNeeded creates the loader once and starts collecting createEventsFlow,
 * which forwards the loader's callbacks into the shared events flow. load then builds a fresh
 * view, starts loadAd and waits on that flow for the first Result event. initIfNeeded must have
 * run with a non-null ad id before load; otherwise load returns null.
 */
package pellevan.saykit.feature.ad.banner.native_

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.R
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transform
import pellevan.saykit.platform.Logger
import pellevan.saykit.util.suspendLaunch

/**
 * Internal, so it stays outside the public API; the factory below is its only implementation.
 */
internal interface AdBannerNativeLoader {
    interface Dependencies {
        val context: Context

        val logger: Logger
    }

    suspend fun initIfNeeded(
        appLovinSdk: AppLovinSdk,
        adId: String?,
    )

    suspend fun load(format: MaxAdFormat): AdBannerNative?

    val logger: Logger
    /**
     * Has no replay and no buffer, so events emitted while nothing collects it are lost; load
     * subscribes to it to catch its Result.
     */
    val events: MutableSharedFlow<AdBannerNativeEvent>
    fun createEventsFlow(loader: MaxNativeAdLoader): Flow<AdBannerNativeEvent>
}

internal fun AdBannerNativeLoader(dependencies: AdBannerNativeLoader.Dependencies): AdBannerNativeLoader
= object : AdBannerNativeLoader,
    AdBannerNativeLoader.Dependencies by dependencies
{
    // Set only after a non-null ad id is seen, so a call with a null id does not block a later
    // one; once it is set, every later id is ignored.
    private var initialized = false
    private var loader: MaxNativeAdLoader? = null

    override val events = MutableSharedFlow<AdBannerNativeEvent>()

    private fun createBanner(ad: MaxAd, loader: MaxNativeAdLoader, view: MaxNativeAdView)
    = object : AdBannerNative {
        override val ad: MaxAd = ad
        // Both flows filter the loader-wide events flow by type only, so they carry the events of
        // every ad this loader has loaded.
        override val clicks = events.filterIsInstance<AdBannerNativeEvent.Clicked>().transform { emit(it.ad) }
        override val revenuePaid = events.filterIsInstance<AdBannerNativeEvent.RevenuePaid>().transform { emit(it.ad) }
        override val type: String = "native"
        override val view: MaxNativeAdView = view
        override fun destroy() {
            logger.logDebug("[AdBannerNativeLoader][destroy]")
            // Passes this ad to the shared loader's destroy; the loader reference stays set for
            // later loads.
            loader.destroy(ad)
        }
    }

    // Loader callbacks are forwarded into the shared events flow.
    override fun createEventsFlow(loader: MaxNativeAdLoader): Flow<AdBannerNativeEvent>
    = channelFlow<AdBannerNativeEvent> {
        // AdBannerNativeListener receives this producer scope, and awaitClose keeps the flow open
        // until its collector is cancelled.
        loader.setNativeAdListener(AdBannerNativeListener(this))
        loader.setRevenueListener { trySend(AdBannerNativeEvent.RevenuePaid(it)) }
        awaitClose()
    }
        .onEach { events.emit(it) }

    private fun createView(format: MaxAdFormat): MaxNativeAdView {
        // LEADER gets the leader layout; every other format, such as BANNER or MREC, uses the
        // banner layout.
        val layout =
            if (format == MaxAdFormat.LEADER) R.layout.max_native_ad_leader_view
            else R.layout.max_native_ad_banner_view

        return MaxNativeAdViewBinder.Builder(layout)
            .setAdvertiserTextViewId(R.id.applovin_native_advertiser_text_view)
            .setBodyTextViewId(R.id.applovin_native_body_text_view)
            .setCallToActionButtonId(R.id.applovin_native_cta_button)
            .setIconImageViewId(R.id.applovin_native_icon_image_view)
            .setMediaContentViewGroupId(R.id.applovin_native_media_content_view)
            .setOptionsContentViewGroupId(R.id.applovin_native_options_view)
            .setStarRatingContentViewGroupId(R.id.applovin_native_star_rating_view)
            .setTitleTextViewId(R.id.applovin_native_title_text_view)
            .build()
            .let { MaxNativeAdView(it, context) }
    }

    override suspend fun initIfNeeded(appLovinSdk: AppLovinSdk, adId: String?) {
        logger.logDebug("[AdBannerNativeLoader][initIfNeeded] adId=$adId")

        if (adId == null) return
        if (initialized) return
        initialized = true

        MaxNativeAdLoader(adId, appLovinSdk, context).let {
            suspendLaunch { createEventsFlow(it).collect() }
            loader = it
        }
    }

    override suspend fun load(format: MaxAdFormat): AdBannerNative? {
        val loader = loader
        if (loader == null) {
            logger.logWarning("[AdBannerNativeLoader][load] loader=null")
            return null
        }

        logger.logDebug("[AdBannerNativeLoader][load]")

        val view = createView(format)

        // onStart calls loadAd as collection begins, and first() stops at the first Loaded or
        // LoadFailed, skipping any Clicked or RevenuePaid events that come before it.
        val event = events.onStart { loader.loadAd(view) }
            .filterIsInstance<AdBannerNativeEvent.Result>()
            .first()

        return when(event) {
            is AdBannerNativeEvent.Result.LoadFailed -> null
            is AdBannerNativeEvent.Result.Loaded -> createBanner(event.ad, loader, view)
        }
    }
}
