/*
 * Checks that init stops at the remote-config step when the backend has no config for the key
 * nokey and nothing is cached or bundled. After the config request, the test waits two more
 * seconds. It then expects init state 3, no initialization, a timestamp of -1, empty game settings
 * and no update callback, with the error sent as a crash event.
 */
package pellevan.saykit

import backend.BackendStandIn
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host
import pellevan.example.HostActivity

@RunWith(RobolectricTestRunner::class)
class RemoteConfigFallbackTest {
    @Test
    fun unknownAppKeyWithNothingCachedOrBundledStopsInitAtRemoteConfig() {
        // The system starts the manifest's content provider before any activity; it hands the application to ServiceLocator.
        Robolectric.setupContentProvider(SayKitContentProvider::class.java, "pellevan.saykit.provider")
        assertSame(RuntimeEnvironment.getApplication(), ServiceLocator.application)
        BackendStandIn.start()
        HostActivity.configJson = File("example/config.json").readText().replace("\"demo\"", "\"nokey\"")
        Robolectric.buildActivity(HostActivity::class.java).setup()
        assertTrue(Host.waitUntil { BackendStandIn.requests().any { it.path == "/config/nokey" } })
        // A fixed two-second wait, as the condition never holds, giving init time to go further if
        // it would.
        Host.waitUntil(2_000) { false }
        assertEquals(3, SayKitBridge.getInitStateNumber())
        assertFalse(SayKitBridge.isInitialized())
        assertEquals(-1, SayKitBridge.getRequestConfigTimestamp())
        assertEquals("{}", SayKit.getGameSettingsJson())
        assertTrue(HostActivity.received.none { it.startsWith("onRemoteConfigUpdated") })
        // The init routine's error reaches SayKit's crash tracker, which sends it as a crash event.
        assertTrue(Host.waitUntil { BackendStandIn.events("nokey").any { "\"crash\"" in it && "Remote config not initialized" in it } })
    }
}
