/*
 * Manages a waterfall of rewarded ad units. initIfNeeded creates one MaxRewardedAd per ad unit ID,
 * builds a listener flow feeding the shared events flow, and attaches an Amazon response or error
 * when an Amazon ID is given. load() resets the floors and index, then loadNext() walks the units
 * as each load-failure callback arrives, emitting LoadFailed only at the end. The fields index,
 * floors and currentFloor are shared between load calls and listener callbacks, so each event
 * reports the floor in effect when it fires. Until initIfNeeded succeeds, the loader list is
 * empty, so load and show do nothing.
 */
package pellevan.saykit.feature.ad.rewarded

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.google.gson.JsonObject
import kotlin.time.Duration
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.onEach
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.coroutines.RewardedEventLogger
import pellevan.saykit.coroutines.RewardedEventsCollectRoutine
import pellevan.saykit.feature.ad.amazon.AdAmazonData
import pellevan.saykit.feature.ad.amazon.AdAmazonManager
import pellevan.saykit.feature.live_updates.LiveUpdatesManager
import pellevan.saykit.platform.Logger
import pellevan.saykit.util.CurrentActivity
import pellevan.saykit.util.suspendLaunch
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.util.asString

internal interface AdRewardedLoader {
    interface Dependencies {
        val liveUpdatesManager: LiveUpdatesManager
        val adAmazonManager: AdAmazonManager
        val timeDiffer: TimeDiffer
        val currentDuration: CurrentDuration
        val logger: Logger
        val eventsTracker: EventsTracker
    }

    val events: Flow<AdRewardedEvent>
    val hasAd: Boolean

    suspend fun initIfNeeded(
        appLovinSdk: AppLovinSdk?,
        amazonAdId: String?,
        maxAdIds: List<String>?
    )

    fun load()

    fun show()
}

internal fun AdRewardedLoader(
    dependencies: AdRewardedLoader.Dependencies,
): AdRewardedLoader {
    // Delegating Dependencies lets the body use logger, eventsTracker and the other dependencies
    // directly.
    return object : AdRewardedLoader, AdRewardedLoader.Dependencies by dependencies {
        /**
         * Has no replay, so events emitted while nothing collects are not kept for later
         * collectors.
         */
        override val events = MutableSharedFlow<AdRewardedEvent>()
        override val hasAd: Boolean
            get() {
                // True if any unit is ready. show uses the same rule and picks the first ready
                // unit.
                return loaders.any { it.isReady }
            }

        val loaders: MutableList<MaxRewardedAd> = mutableListOf()
        private var initialized: Boolean = false

        private var floors: MutableList<Float>? = null
        private var currentFloor: Float? = null
        /**
         * Stays 0 while floors remain, so the first unit is retried at each lower floor before the
         * chain moves on.
         */
        private var index: Int = 0

        private var loadingStartTime: Duration = Duration.ZERO

        override suspend fun initIfNeeded(
            appLovinSdk: AppLovinSdk?,
            amazonAdId: String?,
            maxAdIds: List<String>?
        ) {
            logger.logDebug("[AdRewardedLoader][initIfNeeded] amazonAdId=$amazonAdId, maxAdIds=$maxAdIds")

            // These early returns do not set initialized, so a later call with an SDK and IDs can
            // still initialize.
            appLovinSdk ?: return
            maxAdIds ?: return

            if (maxAdIds.isEmpty()) return
            if (initialized) return
            // Set before the suspending wait below, so a repeated call cannot create a second set
            // of loaders.
            initialized = true

            val activity: Activity = CurrentActivity.waitActivity()

            if (!maxAdIds.isEmpty()) {
                maxAdIds.forEach {
                    loaders.add(MaxRewardedAd.getInstance(it, appLovinSdk, activity))
                }
            }
            // channelFlow is cold: listeners are attached to the units only when this flow is
            // collected.
            suspendLaunch { RewardedEventsCollectRoutine(createEventsFlow(loaders), events)(this) }

            if (amazonAdId == null) {
                setAutoRetry()
                return
            }

            // The Amazon result is stored on every unit as a local extra, under a different key
            // for success and for error.
            when (val data = adAmazonManager.loadRewarded(amazonAdId)) {
                is AdAmazonData.Success -> {
                    loaders.forEach {
                        it.setLocalExtraParameter("amazon_ad_response", data.response)
                    }
                }

                is AdAmazonData.Error -> {
                    loaders.forEach {
                        it.setLocalExtraParameter("amazon_ad_error", data.error)
                    }
                }
            }
            setAutoRetry()
        }

        override fun load() {
            // toMutableList copies the floors, so removeFirstOrNull in loadNext consumes floors
            // without touching the manager's list.
            floors = liveUpdatesManager.rewardedFloors?.toMutableList()
            index = 0
            loadNext()
        }

        private fun loadNext() {
            // An index past the end, or an empty loader list, ends the chain without an event.
            val loader = loaders.getOrNull(index) ?: return
            // Floors apply only to the first unit, and only when there are several units. With
            // floors [5.0, 2.0] and two units, unit 0 loads at 5.0, then at 2.0 after a failure,
            // then unit 1 loads with no floor.
            currentFloor = if (index == 0 && loaders.size > 1) {
                floors?.removeFirstOrNull()
            } else {
                null
            }
            // The floor is passed as a string extra parameter only when one was taken.
            currentFloor?.let {
                loader.setExtraParameter("jC7Fp", it.asString)
            }
            // Measured from here for the elapsed time reported in rewarded_error.
            loadingStartTime = currentDuration.value
            loader.loadAd()
        }

        override fun show() {
            // Picks the first ready unit in list order. Does nothing if no unit is ready.
            loaders.firstOrNull { it.isReady }?.showAd()
        }

        /**
         * SDK callbacks are not suspending, so each one uses trySend. Every event then passes
         * through RewardedEventLogger.
         */
        fun createEventsFlow(loaders: List<MaxRewardedAd>): Flow<AdRewardedEvent> {
            return channelFlow {
                loaders.forEach { loader ->
                    loader.setListener(object : MaxRewardedAdListener {
                        override fun onAdClicked(ad: MaxAd) {
                            trySend(AdRewardedEvent.Clicked(ad))
                        }

                        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                            // currentFloor is read when the callback runs, so it reflects the
                            // latest loadNext.
                            trySend(AdRewardedEvent.DisplayFailed(error, ad, currentFloor))
                        }

                        override fun onAdDisplayed(ad: MaxAd) {
                            trySend(AdRewardedEvent.Displayed(ad, currentFloor))
                        }

                        override fun onAdHidden(ad: MaxAd) {
                            trySend(AdRewardedEvent.Hidden(ad, currentFloor))
                        }

                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            // Every single unit failure is tracked with the whole seconds since
                            // loading started and a JSON of the unit and floor.
                            eventsTracker.track(
                                event = "rewarded_error",
                                paramInt2 = timeDiffer.getDiff(loadingStartTime).inWholeSeconds.toInt(),
                                paramString1 = error.toString(),
                                paramString2 = createErrorJson(adUnitId, currentFloor),
                            )

                            // While floors remain, the same unit is retried; after that the chain
                            // advances to the next unit. After the last unit fails, index resets
                            // and LoadFailed is sent.
                            if (index + 1 < loaders.size) {
                                if (floors.isNullOrEmpty()) {
                                    index++
                                }
                                loadNext()
                            } else {
                                index = 0
                                trySend(AdRewardedEvent.LoadFailed(error))
                            }
                        }

                        override fun onAdLoaded(ad: MaxAd) {
                            trySend(AdRewardedEvent.Loaded(ad, currentFloor))
                        }

                        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                            trySend(AdRewardedEvent.UserRewarded(ad, currentFloor))
                        }

                        @Deprecated("")
                        override fun onRewardedVideoStarted(ad: MaxAd) {
                            // no op
                        }

                        @Deprecated("")
                        override fun onRewardedVideoCompleted(ad: MaxAd) {
                            // no op
                        }
                    })
                    // Revenue callbacks are forwarded through the same producer scope as the other
                    // events.
                    loader.setRevenueListener {
                        RewardedEventsProducer.sendRevenuePaid(this, it)
                    }
                }
                // When collection ends, both listeners are removed from every unit.
                awaitClose { RewardedEventsProducer.clearListeners(loaders) }
            }.onEach(RewardedEventLogger(this)::invoke)
        }

        private fun setAutoRetry() {
            // Auto retries are disabled on each unit only when there is more than one unit.
            if (loaders.size > 1) {
                loaders.forEach {
                    it.setExtraParameter("disable_auto_retries", "true")
                }
            }
        }

        private fun createErrorJson(
            adUnitId: String,
            floor: Float?
        ): String {
            // For example {"ad_unit":"<id>","floor":2.0}; the floor key is left out when the floor
            // is null.
            val json = JsonObject().apply {
                addProperty("ad_unit", adUnitId)
                floor?.let {
                    addProperty("floor", it)
                }
            }
            return json.toString()
        }
    }
}
