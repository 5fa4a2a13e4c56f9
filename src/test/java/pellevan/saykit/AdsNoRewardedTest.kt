/*
 * Checks how ads behave through the bridge when the served config has no rewarded ad unit, and how
 * premium switches interstitials off and back on. The init block starts the host when the class is
 * built. Each test then waits up to 20 s for an interstitial to load at level_end before checking
 * anything.
 */
package pellevan.saykit

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host

/** A config with no rewarded ad unit (demo_ads_norewarded.json), and premium, in a JVM of their own. */
@RunWith(RobolectricTestRunner::class)
class AdsNoRewardedTest {
    init {
        Host.start("{\"appKey\": \"demo_ads_norewarded\"}")
    }

    @Test
    fun showRewardedWithNoAdReadyReturnsFalse() {
        assertTrue(Host.waitUntil(20_000) { SayKitBridge.isInterstitialAvailable("level_end", 0) })
        // The rewarded place is configured and open, but no rewarded ad exists, so placement
        // availability is true while ad availability and the show are false.
        assertTrue(SayKitBridge.isRewardedPlacementAvailable("bonus_coins"))
        assertFalse(SayKitBridge.isRewardedAvailable("bonus_coins"))
        assertFalse(SayKitBridge.showRewarded("bonus_coins"))
    }

    @Test
    fun premiumDisablesInterstitials() {
        assertTrue(Host.waitUntil(20_000) { SayKitBridge.isInterstitialAvailable("level_end", 0) })
        SayKitBridge.enablePremium()
        assertTrue(Host.waitUntil { SayKitBridge.isPremium() })
        assertFalse(SayKitBridge.isInterstitialAvailable("level_end", 0))
        Host.waitUntil(2_100) { false }
        assertFalse(SayKitBridge.showInterstitial("level_end", 0))
        SayKitBridge.disablePremium()
        assertTrue(Host.waitUntil { !SayKitBridge.isPremium() })
        // Turning premium off makes the interstitial available again with no new wait, so premium
        // hides the loaded ad without dropping it.
        assertTrue(SayKitBridge.isInterstitialAvailable("level_end", 0))
    }
}
