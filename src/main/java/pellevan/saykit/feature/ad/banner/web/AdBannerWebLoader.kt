/*
 * Loads web banner ads into a MaxAdView, optionally with Amazon data attached. initIfNeeded runs
 * once and fills amazonData with either the Amazon banner result or Unit. load waits for that
 * value, creates a new view and attaches the Amazon data as local extra parameters. It then
 * forwards the view's events into a per-load shared flow and returns a banner on the first Loaded
 * result. Any load call with a non-null maxAdId suspends until initIfNeeded has set amazonData.
 */
package pellevan.saykit.feature.ad.banner.web

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transform
import pellevan.saykit.feature.ad.amazon.AdAmazonData
import pellevan.saykit.feature.ad.amazon.AdAmazonManager
import pellevan.saykit.platform.Logger
import pellevan.saykit.util.suspendLaunch

internal interface AdBannerWebLoader {
    interface Dependencies {
        val adAmazonManager: AdAmazonManager

        val context: Context

        val logger: Logger
    }

    suspend fun initIfNeeded(
        format: MaxAdFormat,
        amazonLeaderAdId: String?,
        amazonNormalAdId: String?,
    )

    suspend fun load(
        appLovinSdk: AppLovinSdk,
        format: MaxAdFormat,
        maxAdId: String?,
    ): AdBannerWeb?

    val logger: Logger
    fun createEventsFlow(view: MaxAdView): Flow<AdBannerWebEvent>
}

internal fun AdBannerWebLoader(
    dependencies: AdBannerWebLoader.Dependencies
): AdBannerWebLoader = object : AdBannerWebLoader,
    AdBannerWebLoader.Dependencies by dependencies {

    // Set before the Amazon request suspends, so a second call, even with another format or other
    // ids, returns at once and keeps the first call's outcome.
    private var initialized = false

    // Holds the Amazon bid data, or Unit when no Amazon ad id is configured
    private val amazonData: MutableStateFlow<Any?> = MutableStateFlow(null)

    private fun createBanner(
        events: Flow<AdBannerWebEvent>,
        eventsJob: Job,
        ad: MaxAd,
        view: MaxAdView
    ): AdBannerWeb {
        // Clicks and revenue are filtered from this view's own events flow, so each banner sees
        // only its own view's callbacks.
        val clicks = events
            .filterIsInstance<AdBannerWebEvent.Clicked>()
            .transform { emit(it.ad) }
        val revenuePaid = events
            .filterIsInstance<AdBannerWebEvent.RevenuePaid>()
            .transform { emit(it.ad) }
        return object : AdBannerWeb {
            override val ad: MaxAd = ad
            override val clicks: Flow<MaxAd> = clicks
            override val revenuePaid: Flow<MaxAd> = revenuePaid
            override val view: MaxAdView = view
            override val type: String = "banner"
            override fun destroy() {
                logger.logDebug("[AdBannerWebLoader][destroy]")
                // Cancelling the job ends the collection of createEventsFlow for this view before
                // the view is destroyed.
                eventsJob.cancel()
                view.destroy()
            }
        }
    }

    override fun createEventsFlow(view: MaxAdView): Flow<AdBannerWebEvent> {
        // Each call builds a new cold flow; the listeners are set only when that flow is
        // collected.
        val flow = channelFlow {
            val listener = object : MaxAdViewAdListener {
                override fun onAdClicked(ad: MaxAd) {
                    trySend(AdBannerWebEvent.Clicked(ad))
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    trySend(AdBannerWebEvent.Result.LoadFailed())
                }

                override fun onAdLoaded(ad: MaxAd) {
                    trySend(AdBannerWebEvent.Result.Loaded(ad))
                }

                override fun onAdCollapsed(ad: MaxAd) {}

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

                override fun onAdDisplayed(ad: MaxAd) {}

                override fun onAdExpanded(ad: MaxAd) {}

                override fun onAdHidden(ad: MaxAd) {}
            }
            view.setListener(listener)
            view.setRevenueListener { ad -> trySend(AdBannerWebEvent.RevenuePaid(ad)) }
            // awaitClose with no block keeps the channel open until the collector is cancelled,
            // for example by the banner's destroy.
            awaitClose()
        }
        return flow.onEach { logger.logDebug("[AdBannerWebLoader][createEventsFlow] event=$it") }
    }

    override suspend fun initIfNeeded(
        format: MaxAdFormat,
        amazonLeaderAdId: String?,
        amazonNormalAdId: String?
    ) {
        logger.logDebug("[AdBannerWebLoader][initIfNeeded] amazonLeaderAdId=$amazonLeaderAdId, amazonNormalAdId=$amazonNormalAdId")
        if (initialized) return
        initialized = true
        // LEADER uses the leader Amazon id and every other format uses the normal id; for example,
        // BANNER with amazonNormalAdId null yields Unit and no Amazon request.
        val amazonAdId = when (format) {
            MaxAdFormat.LEADER -> amazonLeaderAdId
            else -> amazonNormalAdId
        }
        if (amazonAdId == null) {
            amazonData.value = Unit
        } else {
            amazonData.value = adAmazonManager.loadBanner(
                format.size.width,
                format.size.height,
                amazonAdId
            )
        }
    }

    override suspend fun load(
        appLovinSdk: AppLovinSdk,
        format: MaxAdFormat,
        maxAdId: String?,
    ): AdBannerWeb? {
        logger.logDebug("[AdBannerWebLoader][load] maxAdId=$maxAdId")
        // A null maxAdId returns null before any view is made and before any wait on amazonData.
        val view = maxAdId?.let {
            MaxAdView(
                maxAdId,
                format,
                appLovinSdk,
                context
            )
        } ?: return null

        val amazonAdData = amazonData
            .filterNotNull()
            .first()
        // Unit matches neither branch, so a view without an Amazon id gets no extra parameter.
        when (amazonAdData) {
            is AdAmazonData.Error -> view.setLocalExtraParameter("amazon_ad_error", amazonAdData.error)
            is AdAmazonData.Success -> view.setLocalExtraParameter("amazon_ad_response", amazonAdData.response)
        }

        // Has no replay, so view events that arrive while nothing collects this flow are dropped;
        // the launched job keeps forwarding them until it is cancelled.
        val eventsFlow: MutableSharedFlow<AdBannerWebEvent> = MutableSharedFlow()
        val eventsJob = suspendLaunch {
            createEventsFlow(view).collect(eventsFlow)
        }

        // onStart calls loadAd as collection begins; first() stops at the first Loaded or
        // LoadFailed and skips any earlier clicks or revenue.
        val resultEvent = eventsFlow
            .onStart { view.loadAd() }
            .filterIsInstance<AdBannerWebEvent.Result>()
            .first()

        // Auto refresh stops after either result, so a loaded banner keeps its first ad.
        view.stopAutoRefresh()

        return when (resultEvent) {
            is AdBannerWebEvent.Result.Loaded -> createBanner(
                events = eventsFlow,
                eventsJob = eventsJob,
                ad = resultEvent.ad,
                view = view
            )
            is AdBannerWebEvent.Result.LoadFailed -> null
        }
    }
}
