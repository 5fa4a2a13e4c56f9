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
        assertEquals((2..7).map { "onInitStateChanged($it, " }, HostActivity.received.filter { it.startsWith("onInitStateChanged") }.map { it.substringBefore(", ") + ", " })
        val served = File("stubs/backend/data/config/demo.json").readText()
        assertTrue(File(SayKit.getRemoteConfigPath()).readText().contains("\"start_coins\""))
        assertEquals("{\"start_coins\":100,\"levels\":40,\"daily_bonus\":true}", SayKit.getGameSettingsJson())
        assertTrue(served.contains("start_coins"))
    }
}
