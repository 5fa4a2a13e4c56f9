package pellevan.saykit

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.ads.MaxAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host
import pellevan.example.HostActivity

/** The banner of the served demo config (a JVM of its own: its view work runs on the main looper throughout). */
@RunWith(RobolectricTestRunner::class)
class AdsBannerTest {
    private fun banner(content: ViewGroup): ViewGroup? =
        (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<FrameLayout>().firstOrNull {
            (it.layoutParams as FrameLayout.LayoutParams).gravity == Gravity.BOTTOM && it.childCount == 1 && it.getChildAt(0) is MaxAdView
        }

    @Test
    fun bannerShowsAtTheBottomOfTheContentAndHides() {
        val content = Host.start().findViewById<ViewGroup>(android.R.id.content)!!
        val received = HostActivity.received
        // Banners wait for the rate prompt to have been used: even past the 10 s start delay a show does nothing.
        Host.waitUntil(11_000) { false }
        SayKitBridge.showBanner()
        assertFalse(Host.waitUntil(3_000) { banner(content) != null })
        assertTrue(SayKitBridge.showCustomRateAppPopup(5))
        // Then the banner shows by itself.
        assertTrue(Host.waitUntil(20_000) { banner(content) != null && received.any { it.startsWith("onAdRevenuePaid(Banner, ") } })
        // a 50 dp banner and no banner_bg_padding
        assertEquals(content.resources.displayMetrics.densityDpi * 50 / 160, SayKitBridge.getBackgroundBannerSize())
        assertEquals(SayKitBridge.getBackgroundBannerSize(), banner(content)!!.layoutParams.height)
        val displayed = received.first { it.startsWith("onAdDisplayed(Banner, ") }
        assertTrue(displayed, displayed.contains("\"max_adunit\":\"demo-banner\"")) // the game's own ad unit id wins
        SayKitBridge.hideBanner()
        assertTrue(Host.waitUntil { banner(content) == null })
        Host.waitUntil(2_100) { false }
        SayKitBridge.showBanner()
        assertTrue(Host.waitUntil { banner(content) != null })
    }
}
