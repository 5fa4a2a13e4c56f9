package pellevan.saykit

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host
import pellevan.example.HostActivity

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun initReachesDoneWithTheServedConfig() {
        Host.start()
        assertEquals(7, SayKitBridge.getInitStateNumber())
        assertEquals(1f, SayKitBridge.getInitStateProgress())
        // Each state event is cut down to its "onInitStateChanged(n, " prefix, so only the
        // sequence of state numbers is compared.
        assertEquals((2..7).map { "onInitStateChanged($it, " }, HostActivity.received.filter { it.startsWith("onInitStateChanged") }.map { it.substringBefore(", ") + ", " })
        val served = com.google.gson.JsonParser.parseString(File("stubs/backend/data/config/demo.json").readText()).asJsonObject
        // Spaces are removed first, so the saved file's formatting does not affect the hash check.
        assertTrue(File(SayKit.getRemoteConfigPath()).readText().replace(" ", "").contains("\"hash\":\"demo-1\""))
        assertEquals(served["game_settings"].toString(), SayKit.getGameSettingsJson())
    }
}
