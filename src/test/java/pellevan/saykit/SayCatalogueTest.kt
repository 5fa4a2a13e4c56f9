/*
 * Checks the catalogue path. Once SdkCore initializes, its request to catalogue.sgdn.io carries
 * the app key and config hash, and the loaded content holds the offers. showSayCatalogue asks
 * Android to start PelleVanCatalogueActivity with the placement and trimmed params; the test
 * builds that activity itself. The host then gets onSayCatalogueShown, and the window shows the
 * offer texts. trackSayCatalogueOffer sends an offer event whose idfv matches the device_id of the
 * init URL.
 */
package pellevan.saykit

import android.content.Intent
import android.widget.TextView
import backend.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host
import pellevan.example.HostActivity
import pellevan.shared.activity.PelleVanCatalogueActivity
import pellevan.shared.core.SdkCore

@RunWith(RobolectricTestRunner::class)
class SayCatalogueTest {
    companion object {
        /** The catalogue activity SayKit asked Android to start (Robolectric leaves the start to the test). */
        fun startedCatalogue(): Intent? {
            // Drains the started activities until one targets the catalogue activity; any other
            // started intents are consumed and dropped.
            var intent: Intent? = null
            Host.waitUntil {
                intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                    .firstOrNull { it.component?.className == PelleVanCatalogueActivity::class.java.name }
                intent != null
            }
            // Null if none was started before the wait ran out.
            return intent
        }
    }

    /**
     * The one init request to the catalogue host; single() fails if there are none or several.
     */
    private fun initUrl() = BackendStandIn.requests().single { it.host == "catalogue.sgdn.io" }

    @Test
    fun showStartsTheCatalogueOfThePlacementAndOnSayCatalogueShownGetsIt() {
        Host.start()
        assertTrue(Host.waitUntil { SdkCore.isInitialized })
        assertEquals(listOf("demo", "demo-1", "0"), listOf("appkey", "hash", "disable_say_catalogue_cache").map { initUrl().queryParameter(it) })
        assertTrue(SdkCore.content!!.contains("\"offer_puzzle\""))

        SayKitBridge.showSayCatalogue("menu", " {\"from\":\"level_end\"} ")
        val intent = startedCatalogue()!!
        // The params arrive trimmed of their surrounding spaces.
        assertEquals("menu" to "{\"from\":\"level_end\"}", intent.getStringExtra("key_placement") to intent.getStringExtra("key_params"))
        val activity = Robolectric.buildActivity(PelleVanCatalogueActivity::class.java, intent).setup().get()
        assertTrue(Host.waitUntil { "onSayCatalogueShown(menu)" in HostActivity.received })
        // Walks the view tree one level at a time, collecting every TextView's text, and stops at
        // a level with no children.
        val texts = generateSequence(listOf(activity.window.decorView)) { views -> views.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<TextView>().map { it.text.toString() }.toList()
        assertTrue(texts.toString(), "More games" in texts && "Puzzle Quest\nMatch three" in texts)
    }

    @Test
    fun trackOfferReachesTheTrackEndpointWithTheSourceAndTheDevice() {
        Host.start()
        SayKitBridge.trackSayCatalogueOffer("shop")
        assertTrue(Host.waitUntil { BackendStandIn.requests().any { it.path == "/api/v1/track" } })
        val track = BackendStandIn.requests().single { it.path == "/api/v1/track" }
        assertEquals(listOf("offer", "shop", "demo", "1.0"), listOf("event", "source_type", "appkey", "app_version").map { track.queryParameter(it) })
        // The device goes as idfv here and as device_id in the init URL.
        assertTrue(Host.waitUntil { SdkCore.isInitialized })
        assertEquals(initUrl().queryParameter("device_id"), track.queryParameter("idfv"))
    }
}
