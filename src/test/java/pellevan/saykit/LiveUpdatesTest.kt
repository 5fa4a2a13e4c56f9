package pellevan.saykit

import backend.BackendStandIn
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host

/** Live updates against stubs/backend/data/live_ping.json, with config demo_live.json (interstitials at once). */
@RunWith(RobolectricTestRunner::class)
class LiveUpdatesTest {
    private fun kinds() = BackendStandIn.requests().filter { it.path == "/live/ping" }.map { it.queryParameter("kind") }

    @Test
    fun pingsOnTimerAndAfterAnInterstitialImpressionRunEachCommandOnceAndSetTheFloors() {
        Host.start(File("example/config.json").readText().replace("\"demo\"", "\"demo_live\""))
        // The first interstitial load pings (int_load); its answer sets the timer to 10 s, which then pings.
        assertTrue(Host.waitUntil(40_000) { kinds().containsAll(listOf("int_load", "timer")) })
        assertTrue(Host.waitUntil(20_000) { SayKitBridge.isInterstitialAvailable("level_end", 0) })
        Host.waitUntil(2_100) { false }
        assertTrue(SayKitBridge.showInterstitial("level_end", 0))
        assertTrue(Host.waitUntil(15_000) { "imp" in kinds() })
        val file = File(RuntimeEnvironment.getApplication().filesDir, "SayKit/conversions.json")
        val kept = "{\"config\":{\"timer\":10},\"commandHashes\":[\"demo-cmd-1\",\"demo-cmd-2\"]}"
        assertTrue(file.readText(), Host.waitUntil { file.readText() == kept })
        // demo-cmd-1 comes with every answer but runs once; demo-cmd-2 only with the imp answer.
        assertEquals(1, FirebaseAnalytics.events.count { it.name == "demo_engaged" })
        assertEquals(listOf(4.0f, 2.0f, 0.5f), ServiceLocator.liveUpdatesManager.value.interstitialFloors)
        assertEquals(listOf(6.0f, 3.0f), ServiceLocator.liveUpdatesManager.value.rewardedFloors)
    }
}
