/*
 * Keeps one native and one web banner loading in parallel and, each round, shows the one with
 * higher revenue by sending its view into the producer channel. The newNative and newWeb slots are
 * shared state: background load coroutines fill them, and chooseBanner reads and clears them. run
 * must start both loads before showBanner, which waits until the banner is visible and the manager
 * is ready, picks a banner, and then waits for a refresh timeout or for the banner to be hidden.
 * Each refresh nests another showBanner call, and the previous banner is destroyed only after its
 * replacement has been chosen.
 */
package pellevan.saykit.feature.ad.banner

import android.view.View

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk

import kotlin.math.max
import kotlin.math.min
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

import pellevan.saykit.feature.ad.banner.native_.AdBannerNative
import pellevan.saykit.feature.ad.banner.web.AdBannerWeb
import pellevan.saykit.util.emit
import pellevan.saykit.util.pow

internal class AdBannerLoop(
    private val manager: AdBannerRenderer,
    private val format: MaxAdFormat,
    private val sdk: AppLovinSdk,
    private val adUnitId: String?,
) {

    /**
     * Counts how many comparisons in a row each kind has lost. A count goes back to zero when that
     * kind wins or is reloaded, and it is reported in the Displayed event.
     */
    private var nativeRetryCount = 0
    private var webRetryCount = 0

    /**
     * Holds a loaded banner that has not been shown yet. The slot is null while a load is running
     * or after chooseBanner has taken its banner.
     */
    private var newNative: AdBannerNative? = null
    private var newWeb: AdBannerWeb? = null

    suspend fun ProducerScope<View>.run() {
        val adsSettings = manager.remoteConfigManager.remoteConfig.ads_settings
        val nativeAttempts = adsSettings.native_attempts
        val bannerAttempts = adsSettings.banner_attempts
        // A negative cost is clamped to zero, which turns off the revenue-margin check in
        // chooseBanner.
        val maxCost = max(adsSettings.native_max_cost, 0)
        val nativeMaxRefreshTimeout = manager.getNativeMaxRefreshTimeout(adsSettings)
        val nativeMinRefreshTimeout = manager.getNativeMinRefreshTimeout(adsSettings)
        val webRefreshTimeout = manager.getWebRefreshTimeout(adsSettings)

        nativeRetryCount = 0
        launch {
            loadNative()
        }

        webRetryCount = 0
        launch {
            loadWeb()
        }

        showBanner(
            maxCost = maxCost,
            nativeAttempts = nativeAttempts,
            bannerAttempts = bannerAttempts,
            nativeMinRefreshTimeout = nativeMinRefreshTimeout,
            nativeMaxRefreshTimeout = nativeMaxRefreshTimeout,
            webRefreshTimeout = webRefreshTimeout,
            previousJob = null,
        )
    }

    private suspend fun loadNative() {
        // The helper fills the ref's element, and that value is then published to the slot that
        // chooseBanner polls.
        newNative = Ref.ObjectRef<AdBanner?>().also { loadNativeBanner(it, manager, format) }.element as AdBannerNative
    }

    private suspend fun loadWeb() {
        newWeb = Ref.ObjectRef<AdBanner?>().also { loadWebBanner(it, manager, sdk, format, adUnitId) }.element as AdBannerWeb
    }

    private suspend fun reloadNative(native: AdBannerNative) {
        // Works like loadNative, but hands the banner that lost to the reload helper.
        newNative = Ref.ObjectRef<AdBanner?>().also { reloadNativeBanner(it, manager, native, format) }.element as AdBannerNative
    }

    private suspend fun reloadWeb(web: AdBannerWeb) {
        newWeb = Ref.ObjectRef<AdBanner?>().also { reloadWebBanner(it, manager, web, sdk, format, adUnitId) }.element as AdBannerWeb
    }

    companion object {
    // Retries with exponential backoff capped at 2^4 seconds.
    suspend fun <T : AdBanner> loadWithRetry(
        manager: AdBannerRenderer,
        load: suspend () -> T?
    ): T {
        // Counts consecutive failures and has no attempt limit, so the loop retries until load
        // returns a banner.
        var failCount = 0
        while (true) {
            val banner = load()
            if (banner != null) {
                manager.logger.logDebug("[AdBannerManager][load] type=${banner.type}, network=${banner.ad.networkName}, revenue=${banner.ad.revenue}")
                return banner
            } else {
                // The failure count runs 1, 2, 3, 4, 4, so the waits follow 2.pow of those values
                // and stop growing after the fourth failure.
                failCount = min(4, failCount + 1)
                val failTimeout = 2.pow(failCount)
                delay(failTimeout.seconds)
            }
        }
    }
    }

    /**
     * Shows one banner, waits for a refresh, and then calls itself with this banner's release job.
     * The old view therefore stays on screen until the next banner is ready.
     */
    private suspend fun ProducerScope<View>.showBanner(
        maxCost: Int,
        nativeAttempts: Int,
        bannerAttempts: Int,
        nativeMinRefreshTimeout: Duration,
        nativeMaxRefreshTimeout: Duration,
        webRefreshTimeout: Duration,
        previousJob: Job?,
    ) {
        val (banner, timeout, bannerRetryCount) = nextBanner(
            maxCost = maxCost,
            nativeAttempts = nativeAttempts,
            bannerAttempts = bannerAttempts,
            nativeMinRefreshTimeout = nativeMinRefreshTimeout,
            nativeMaxRefreshTimeout = nativeMaxRefreshTimeout,
            webRefreshTimeout = webRefreshTimeout,
        )
        // The previous banner is released only now, after its replacement has been chosen and just
        // before the new view is sent.
        previousJob?.start()
        send(banner.view)
        emit(manager.events, AdBannerEvent.Displayed(timeout, bannerRetryCount, banner.ad, banner.type))
        // Revenue and click tracking run only while this banner is shown, and the release job
        // cancels both.
        val revenueJob = launch { manager.trackRevenue(banner) }
        val clickJob = launch { manager.trackClicks(banner) }
        // Started once the next banner has been chosen, to release this one.
        val releaseJob = launch(start = CoroutineStart.LAZY) {
            revenueJob.cancel()
            clickJob.cancel()
            withContext(manager.coroutineContexts.ui) {
                banner.destroy()
            }
        }
        try {
            waitRefresh(timeout)
            // Each refresh adds a nested call, so when the scope is cancelled the finally blocks
            // unwind from the newest banner to the oldest.
            showBanner(
                maxCost = maxCost,
                nativeAttempts = nativeAttempts,
                bannerAttempts = bannerAttempts,
                nativeMinRefreshTimeout = nativeMinRefreshTimeout,
                nativeMaxRefreshTimeout = nativeMaxRefreshTimeout,
                webRefreshTimeout = webRefreshTimeout,
                previousJob = releaseJob,
            )
        } finally {
            // A scope cancelled before the next banner was chosen cancels the release job before
            // it runs; the banner shown is destroyed here instead.
            if (releaseJob.isCancelled) {
                withContext(NonCancellable + manager.coroutineContexts.ui) {
                    banner.destroy()
                }
            }
        }
    }

    private suspend fun waitRefresh(timeout: Duration) {
        // Returns on whichever happens first: the timeout runs out, or visibilities reports false.
        // first() then cancels the merged flow.
        merge(
            flow {
                delay(timeout)
                emit(Unit)
            },
            manager.visibilities.transform { visible ->
                if (!visible) emit(Unit)
            },
        ).first()
    }

    /**
     * Waits for visibility and readiness at the same time, then tries to choose a banner. If
     * neither slot is filled, it checks again after one second, and it checks visibility again on
     * each pass.
     */
    private suspend fun ProducerScope<View>.nextBanner(
        maxCost: Int,
        nativeAttempts: Int,
        bannerAttempts: Int,
        nativeMinRefreshTimeout: Duration,
        nativeMaxRefreshTimeout: Duration,
        webRefreshTimeout: Duration,
    ): Triple<AdBanner, Duration, Int> {
        while (true) {
            awaitAll(
                async { manager.visibilities.first { it } },
                async { manager.awaitReady() },
            )
            val chosen = chooseBanner(
                maxCost = maxCost,
                nativeAttempts = nativeAttempts,
                bannerAttempts = bannerAttempts,
                nativeMinRefreshTimeout = nativeMinRefreshTimeout,
                nativeMaxRefreshTimeout = nativeMaxRefreshTimeout,
                webRefreshTimeout = webRefreshTimeout,
            )
            if (chosen != null) {
                return chosen
            }
            delay(1.seconds)
        }
    }

    private suspend fun ProducerScope<View>.chooseBanner(
        maxCost: Int,
        nativeAttempts: Int,
        bannerAttempts: Int,
        nativeMinRefreshTimeout: Duration,
        nativeMaxRefreshTimeout: Duration,
        webRefreshTimeout: Duration,
    ): Triple<AdBanner, Duration, Int>? {
        // Copies the slots into locals so that the decision below works on one fixed pair, even
        // though load coroutines keep writing to the slots.
        val currentNative = newNative
        val currentWeb = newWeb

        // If only one kind is loaded, it is shown without any comparison, and native is checked
        // first. If neither is loaded, null makes nextBanner retry.
        if (currentNative == null || currentWeb == null) {
            if (currentNative != null) {
                manager.logger.logDebug("[AdBannerManager][choose] type=${currentNative.type}, network=${currentNative.ad.networkName}, revenue=${currentNative.ad.revenue}")
                newNative = null
                nativeRetryCount = 0
                launch { loadNative() }
                // The count was reset just above, so the Displayed event reports 0.
                return Triple(currentNative, nativeMaxRefreshTimeout, nativeRetryCount)
            }
            if (currentWeb != null) {
                manager.logger.logDebug("[AdBannerManager][choose] type=${currentWeb.type}, network=${currentWeb.ad.networkName}, revenue=${currentWeb.ad.revenue}")
                newWeb = null
                webRetryCount = 0
                launch { loadWeb() }
                return Triple(currentWeb, webRefreshTimeout, webRetryCount)
            }
            return null
        }

        val nativeRevenue = currentNative.ad.revenue
        val webRevenue = currentWeb.ad.revenue

        // A tie in revenue goes to the web banner.
        if (nativeRevenue > webRevenue) {
            manager.logger.logDebug("[AdBannerManager][choose] type=${currentNative.type}, network=${currentNative.ad.networkName}, revenue=$nativeRevenue")
            emit(manager.events, AdBannerEvent.Compare.Native(nativeRevenue, webRevenue))

            newNative = null
            nativeRetryCount = 0
            launch { loadNative() }

            // The losing web banner is replaced after too many lost comparisons.
            if (bannerAttempts > 0 && ++webRetryCount >= bannerAttempts) {
                newWeb = null
                manager.logger.logDebug("[AdBannerManager][reloadWeb]")
                launch(manager.coroutineContexts.ui) {
                    currentWeb.destroy()
                }
                webRetryCount = 0
                launch { reloadWeb(currentWeb) }
            }

            // maxCost is a percent margin. With maxCost = 20 and webRevenue = 1.0, the threshold
            // is 1.2: native revenue of 1.5 gets nativeMaxRefreshTimeout, while 1.1 gets
            // nativeMinRefreshTimeout.
            return if (maxCost > 0) {
                if (nativeRevenue > (maxCost / 100.0 + 1) * webRevenue) {
                    Triple(currentNative, nativeMaxRefreshTimeout, nativeRetryCount)
                } else {
                    Triple(currentNative, nativeMinRefreshTimeout, nativeRetryCount)
                }
            } else {
                Triple(currentNative, nativeMaxRefreshTimeout, nativeRetryCount)
            }
        } else {
            manager.logger.logDebug("[AdBannerManager][choose] type=${currentWeb.type}, network=${currentWeb.ad.networkName}, revenue=$webRevenue")
            emit(manager.events, AdBannerEvent.Compare.Web(nativeRevenue, webRevenue))

            newWeb = null
            webRetryCount = 0
            launch { loadWeb() }

            // The losing native banner is replaced after too many lost comparisons.
            if (nativeAttempts > 0 && ++nativeRetryCount >= nativeAttempts) {
                newNative = null
                manager.logger.logDebug("[AdBannerManager][reloadNative]")
                launch(manager.coroutineContexts.ui) {
                    currentNative.destroy()
                }
                nativeRetryCount = 0
                launch { reloadNative(currentNative) }
            }

            // webRetryCount was reset above, so a web win always reports 0.
            return Triple(currentWeb, webRefreshTimeout, webRetryCount)
        }
    }
}
