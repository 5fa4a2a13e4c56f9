package pellevan.saykit

import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host
import pellevan.example.HostActivity
import pellevan.saykit.domain.AdsManager

/** Ads through the bridge against the AppLovin stand-in, with stubs/backend/data/config/demo_ads.json. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val activity = Host.start(File("example/config.json").readText().replace("\"demo\"", "\"demo_ads\""))

    /** Robolectric drops what is queued on the main looper between tests: no ad load may be left in flight. */
    @After
    fun settle() {
        assertTrue(Host.waitUntil(20_000) { AdsManager.hasInterstitial() && AdsManager.hasRewarded() })
    }

    private fun after(mark: Int) = HostActivity.received.toList().drop(mark)

    private fun waitFor(mark: Int, line: String) = assertTrue(line, Host.waitUntil(15_000) { after(mark).any { it.startsWith(line) } })

    /** Waits for a loaded ad the place may show, then 2 s, as a show within a second of the last one is dropped. */
    private fun ready(available: () -> Boolean) {
        assertTrue(Host.waitUntil(20_000, available))
        Host.waitUntil(2_100) { false }
    }

    @Test
    fun interstitialForAConfiguredPlaceShowsAndCloses() {
        ready { SayKitBridge.isInterstitialAvailable("level_end", 0) }
        val mark = HostActivity.received.size
        assertTrue(SayKitBridge.showInterstitial("level_end", 0))
        waitFor(mark, "onInterstitialClosed()")
        val displayed = after(mark).first { it.startsWith("onAdDisplayed(Interstitial, ") }
        val creative = Regex("\"max_creative_id\":\"([^\"]+)\"").find(displayed)!!.groupValues[1]
        assertTrue(displayed.contains("\"max_adunit\":\"demo-interstitial-unit\""))
        assertTrue(after(mark).any { it.startsWith("onAdRevenuePaid(Interstitial, {\"Amount\":") && it.contains("\"ID\":\"demo-interstitial-unit\"") })
        assertTrue(Host.waitUntil { after(mark).any { it.startsWith("onAdShown(Interstitial, ") && it.endsWith(", StandIn, $creative)") } })
        // the next one is loaded with the Amazon APS bid attached (amazon_aps_* in the config)
        assertTrue(Host.waitUntil { ShadowLog.getLogsForTag("MaxFullscreenAd").any { it.msg.contains("INTERSTITIAL") && it.msg.endsWith("extras=[amazon_ad_response]") } })
    }

    @Test
    fun placesThatAreOffUnknownOrSkippedAreUnavailable() {
        ready { SayKitBridge.isInterstitialAvailable("level_end", 0) }
        assertFalse(SayKitBridge.isInterstitialAvailable("level_start", 0)) // status off
        assertFalse(SayKitBridge.isInterstitialAvailable("nowhere", 0)) // unknown: group "default", which the config lacks
        assertFalse(SayKitBridge.isInterstitialAvailable("level_pause", 0)) // skip_after_start 3600
        assertTrue(SayKitBridge.isInterstitialAvailable("level_pause", 3600)) // ... shortened by the countdown
        assertFalse(SayKitBridge.isRewardedPlacementAvailable("revive"))
        assertFalse(SayKitBridge.isRewardedAvailable("revive"))
        assertTrue(SayKitBridge.isRewardedPlacementAvailable("nowhere")) // an unknown rewarded place counts as "always"
        // skip_period_limit 1 in a 3600 s period: one impression closes the place, not its neighbours.
        val mark = HostActivity.received.size
        assertTrue(SayKitBridge.showInterstitial("bonus_level", 0))
        waitFor(mark, "onInterstitialClosed()")
        ready { SayKitBridge.isInterstitialAvailable("level_end", 0) }
        assertFalse(SayKitBridge.isInterstitialAvailable("bonus_level", 0))
    }

    @Test
    fun interstitialWithPopupWaitsTheCountdownOnlyAfterAPopup() {
        assertTrue(SayKitBridge.isInterstitialWithCustomPopup("shop_exit")) // show_popup 4
        assertFalse(SayKitBridge.isInterstitialWithCustomPopup("chest_open")) // show_popup 2, a timer
        ready { SayKitBridge.isInterstitialAvailable("level_end", 0) }
        // level_pause is in its 3600 s start window: only a show after a popup has waited the countdown.
        assertFalse(SayKitBridge.showInterstitial("level_pause", 3600))
        var mark = HostActivity.received.size
        assertTrue(SayKitBridge.showInterstitialWithPopup("level_pause", 3600))
        waitFor(mark, "onInterstitialClosed()")
        // chest_open's group has a timer popup of its own.
        ready { SayKitBridge.isInterstitialAvailable("level_end", 0) }
        mark = HostActivity.received.size
        assertTrue(SayKitBridge.showInterstitial("chest_open", 3600))
        waitFor(mark, "onInterstitialClosed()")
    }

    @Test
    fun rewardedShowEndsInClosedWithTheReward() {
        ready { SayKitBridge.isRewardedAvailable("bonus_coins") }
        assertTrue(SayKitBridge.isRewardedPlacementAvailable("bonus_coins"))
        val mark = HostActivity.received.size
        assertTrue(SayKitBridge.showRewarded("bonus_coins"))
        waitFor(mark, "onRewardedClosed(")
        val lines = after(mark)
        assertTrue(lines.toString(), lines.indexOfFirst { it.startsWith("onAdDisplayed(Rewarded, {") } in 0 until lines.indexOf("onRewardedClosed(true)"))
        assertTrue(lines.any { it.startsWith("onAdRevenuePaid(Rewarded, {\"Amount\":") && it.contains("\"ID\":\"demo-rewarded-unit\"") })
        waitFor(mark, "onAdShown(Rewarded, ")
    }

    @Test
    fun impressionLogKeepsTheImpressionAndReportsTheFirstState() {
        ready { SayKitBridge.isRewardedAvailable("bonus_coins") }
        val mark = HostActivity.received.size
        assertTrue(SayKitBridge.showRewarded("bonus_coins"))
        waitFor(mark, "onRewardedClosed(true)")
        val amount = Regex("\"Amount\":([0-9.E-]+)").find(after(mark).first { it.startsWith("onAdRevenuePaid(Rewarded, ") })!!.groupValues[1].toFloat()
        val log = File(activity.filesDir, "SayKit/impressions.json")
        assertTrue(Host.waitUntil { log.exists() && log.readText().contains("{\"type\":\"r\"") })
        assertTrue(Host.waitUntil { FirebaseAnalytics.events.any { it.name == "impressions_1" } })
        assertTrue(FirebaseAnalytics.events.any { it.name == "ads_earnings" && it.params!!.getFloat("value") == amount })
    }

    @Test
    fun mediationDebuggerOpensOnTheStartedSdk() {
        SayKitBridge.showMediationDebugger()
        assertTrue(Host.waitUntil { ShadowLog.getLogsForTag("AppLovinSdk").any { it.msg.startsWith("mediation debugger: key=demo-max-key initialized=true") } })
    }
}
