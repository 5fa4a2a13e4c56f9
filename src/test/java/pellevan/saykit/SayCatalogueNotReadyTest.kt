/*
 * Checks that a catalogue shown before SdkCore is ready fails without a shown callback. The
 * provider is set up, and showSayCatalogue is called before any host start. The catalogue activity
 * built from the started intent finishes at once. Once SayKit starts, a say_catalogue_error event
 * with the placement and params reaches the backend.
 */
package pellevan.saykit

import backend.BackendStandIn
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host
import pellevan.example.HostActivity
import pellevan.shared.activity.PelleVanCatalogueActivity
import pellevan.shared.core.SdkCore

@RunWith(RobolectricTestRunner::class)
class SayCatalogueNotReadyTest {
    @Test
    fun shownBeforeTheCoreIsReadyTheCatalogueClosesWithAnErrorEventAndNoShownCallback() {
        // Android starts the manifest's provider first; the game asks for the catalogue before its activity starts SayKit.
        Robolectric.setupContentProvider(SayKitContentProvider::class.java)
        SayKitBridge.showSayCatalogue("menu", "{}")
        val intent = SayCatalogueTest.startedCatalogue()!!
        assertFalse(SdkCore.isInitialized)
        assertTrue(Robolectric.buildActivity(PelleVanCatalogueActivity::class.java, intent).setup().get().isFinishing)
        Host.start()
        assertTrue(Host.waitUntil { SdkCore.isInitialized })
        assertTrue(Host.waitUntil(20_000) {
            // Moves the clock a second on each poll so the events sender gets to flush.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            BackendStandIn.events("demo").any { "\"say_catalogue_error\"" in it && "{\\\"placement\\\":\\\"menu\\\",\\\"params\\\":\\\"{}\\\"}" in it }
        })
        assertTrue(HostActivity.received.none { it.startsWith("onSayCatalogueShown") })
    }
}
