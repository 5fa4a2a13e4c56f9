/*
 * Loads and shows AppLovin MAX interstitial ads through one or more ad units, stepping through
 * price floors and then through the remaining units when a load fails. initIfNeeded must run
 * first: it builds one MaxInterstitialAd per ad unit id, launches the events collector and
 * attaches any Amazon bid result to every loader. load resets the floors and index, then loadNext
 * starts the first attempt. The listeners built in createEventsFlow drive each retry and share
 * index, floors, currentFloor and loadingStartTime with the load path.
 */
package pellevan.saykit.feature.ad.intersitial

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.google.gson.JsonObject

import kotlin.time.Duration

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onEach

import pellevan.saykit.coroutines.AdInterstitialEventLogger
import pellevan.saykit.coroutines.AdInterstitialEventsCollector
import pellevan.saykit.feature.ad.amazon.AdAmazonData
import pellevan.saykit.util.CurrentActivity
import pellevan.saykit.util.suspendLaunch
import pellevan.shared.util.asString

internal class AdInterstitialLoaderImpl(
    dependencies: AdInterstitialLoader.Dependencies
) : AdInterstitialLoader, AdInterstitialLoader.Dependencies by dependencies {

    /**
     * Set before the first suspension, so a second call made during setup returns early. The early
     * returns for a missing SDK or missing ad ids leave it false, so a later call can still
     * initialize.
     */
    private var initialized: Boolean = false

    internal var loaders: MutableList<MaxInterstitialAd> = mutableListOf()
    /**
     * Mutable copy of the live-update floors, with one floor removed per attempt on the first
     * unit. It is null when no floors are configured.
     */
    private var floors: MutableList<Float>? = null
    /**
     * Position in loaders of the unit currently loading. load resets it to zero, and so does a
     * failure on the last unit.
     */
    private var index: Int = 0

    /**
     * Floor used by the latest attempt, which every event and error report carries. It is null on
     * later units, when only one unit exists, or when no floor is left.
     */
    private var currentFloor: Float? = null
    private var loadingStartTime: Duration = Duration.ZERO

    override val events: MutableSharedFlow<AdInterstitialEvent> = MutableSharedFlow()

    @Suppress("FoldInitializerAndIfToElvis")
    override suspend fun initIfNeeded(
        appLovinSdk: AppLovinSdk?,
        amazonAdId: String?,
        maxAdIds: List<String>?,
    ) {
        logger.logDebug("[AdInterstitial][initIfNeeded] amazonAdId=$amazonAdId, maxAdId=$maxAdIds")

        appLovinSdk ?: return
        if (maxAdIds.isNullOrEmpty()) return
        if (initialized) return
        initialized = true

        val activity = CurrentActivity.waitActivity()
        maxAdIds.forEach { maxAdId ->
            val loader = MaxInterstitialAd(maxAdId, appLovinSdk, activity)
            loaders.add(loader)
        }
        suspendLaunch { AdInterstitialEventsCollector(this@AdInterstitialLoaderImpl) }

        // Without an Amazon id no bid data is attached, and only the retry setting is applied.
        if (amazonAdId == null) {
            setAutoRetry()
            return
        }

        // Each loader gets either the Amazon error or the response as a local extra parameter,
        // each under its own key.
        when (val adAmazonData = adAmazonManager.loadInterstitial(amazonAdId)) {
            is AdAmazonData.Error -> {
                loaders.forEach {
                    it.setLocalExtraParameter("amazon_ad_error", adAmazonData.error)
                }
            }
            is AdAmazonData.Success -> {
                loaders.forEach {
                    it.setLocalExtraParameter("amazon_ad_response", adAmazonData.response)
                }
            }
        }
        setAutoRetry()
    }

    override fun load() {
        floors = liveUpdatesManager.interstitialFloors?.toMutableList()
        index = 0
        loadNext()
    }

    private fun loadNext() {
        // Does nothing if loaders is empty, for example when load runs before initIfNeeded.
        val loader = loaders.getOrNull(index) ?: return

        // A floor applies only to the first unit, and only when another unit is there to fall back
        // to.
        currentFloor = if (index == 0 && loaders.size > 1) {
            floors?.removeFirstOrNull().also {
                if (it != null) {
                    loader.setExtraParameter("jC7Fp", it.asString)
                }
            }
        } else {
            null
        }
        // onAdLoadFailed subtracts this from the current time to report how many seconds the load
        // took.
        loadingStartTime = currentDuration.value
        loader.loadAd()
    }

    private fun setAutoRetry() {
        // With a single unit there is no fallback chain, so the SDK keeps its own automatic
        // retries.
        if (loaders.size <= 1) {
            return
        }
        loaders.forEach { loader ->
            loader.setExtraParameter("disable_auto_retries", "true")
        }
    }

    override val hasAd: Boolean
        get() = loaders.any { it.isReady }

    override fun show() {
        // Shows the first ready loader in list order. If none is ready, nothing happens.
        val loader = loaders.firstOrNull { it.isReady } ?: return
        loader.showAd()
    }

    /**
     * Forwards each loader's SDK callbacks as events, tagged with currentFloor at the time of the
     * callback. When collection ends, the listeners are removed.
     */
    fun createEventsFlow(loaders: List<MaxInterstitialAd>): Flow<AdInterstitialEvent> = channelFlow {
        for (loader in loaders) {
            loader.setListener(
                object : MaxAdListener {
                    override fun onAdLoaded(ad: MaxAd) {
                        trySend(AdInterstitialEvent.Loaded(ad, currentFloor))
                    }

                    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                        val loadSeconds = (timeDiffer.getDiff(loadingStartTime).inWholeSeconds).toInt()
                        eventsTracker.track(
                            event = "interstitial_error",
                            paramInt2 = loadSeconds,
                            paramString1 = error.toString(),
                            paramString2 = createErrorJson(adUnitId, currentFloor),
                        )

                        // Example with two units and floors [3.0, 1.5]: unit 0 fails at 3.0, so it
                        // retries at 1.5. Then unit 1 loads with no floor. If that also fails,
                        // LoadFailed is sent.
                        if (index + 1 < loaders.size) {
                            // Stay on the first ad unit while floors remain to be tried
                            if (floors.isNullOrEmpty()) {
                                index++
                            }
                            loadNext()
                        } else {
                            // Reset so the next load starts again from the first unit.
                            index = 0
                            trySend(AdInterstitialEvent.LoadFailed(error))
                        }
                    }

                    override fun onAdDisplayed(ad: MaxAd) {
                        trySend(AdInterstitialEvent.Displayed(ad, currentFloor))
                    }

                    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                        trySend(AdInterstitialEvent.DisplayFailed(error, ad, currentFloor))
                    }

                    override fun onAdClicked(ad: MaxAd) {
                        trySend(AdInterstitialEvent.Clicked(ad))
                    }

                    override fun onAdHidden(ad: MaxAd) {
                        trySend(AdInterstitialEvent.Hidden(ad, currentFloor))
                    }
                }
            )
            loader.setRevenueListener { ad ->
                trySend(AdInterstitialEvent.RevenuePaid(ad))
            }
        }
        awaitClose {
            loaders.forEach {
                it.setListener(null)
                it.setRevenueListener(null)
            }
        }
    }.onEach { AdInterstitialEventLogger(it, this) }

    /**
     * Builds JSON holding the ad unit id, plus the floor only when there is one.
     */
    private fun createErrorJson(adUnitId: String, floor: Float?): String {
        val errorJson = JsonObject().apply {
            addProperty("ad_unit", adUnitId)
            if (floor != null) {
                addProperty("floor", floor)
            }
        }
        return errorJson.toString()
    }
}
