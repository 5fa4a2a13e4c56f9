package pellevan.saykit

import android.app.ActivityManager
import backend.BackendStandIn
import by.pellevan.EndpointRequest
import by.pellevan.SayEndpoint
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host
import pellevan.saykit.coroutines.PriorityRequestQueue

@RunWith(RobolectricTestRunner::class)
class EventsTest {
    companion object {
        private var started = false
    }

    /**
     * The first test of the class tracks a screen before init (and so before the events URL is set), then starts.
     * Android starts the manifest's provider before any of that; Robolectric leaves it to the test.
     */
    private fun start() {
        if (!started) {
            started = true
            Robolectric.setupContentProvider(SayKitContentProvider::class.java)
            SayKitBridge.trackScreen("before_init")
            Host.start()
        }
    }

    private fun lines(): List<JsonObject> = BackendStandIn.events("demo").map { JsonParser.parseString(it).asJsonObject }

    private fun line(event: String, extra: String) = lines().single { it["event"].asString == event && it["extra"].asString == extra }

    private fun arrived(extra: String) = arrived { it["extra"].asString == extra }

    /** Runs the main looper and moves the clock a second a time, so the events endpoint's 5 s auto-flush comes due. */
    private fun arrived(count: Int = 1, which: (JsonObject) -> Boolean) = Host.waitUntil(20_000) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        lines().count(which) >= count
    }

    private fun JsonObject.ints(vararg names: String) = names.map { this[it].asInt }

    @Test
    fun trackCallsReachTheEventsEndpointOneLineEach() {
        start()
        SayKitBridge.trackScreen("menu")
        SayKitBridge.trackClick("shop", "buy")
        SayKitBridge.trackEvent("custom", 1, 2, 3, -4, "e1", "e2", "t1")
        SayKitBridge.trackLevelStarted(7, 50, 2, "l1", "l2", "lt")
        SayKitBridge.trackItem("sword", 3, 2, "{\"a\":1}")
        SayKitBridge.trackTutorialStep("intro", "tap")
        SayKitBridge.trackChunkStarted("c1", 4, "{}")
        assertTrue(arrived("c1"))

        val screen = line("screen", "menu")
        assertEquals(listOf("", ""), listOf(screen["extra2"].asString, screen["tag"].asString))
        line("click", "shop:buy")
        val custom = line("custom", "e1")
        // A negative param is sent as 0.
        assertEquals(listOf(1, 2, 3, 0), custom.ints("param1", "param2", "param3", "param4"))
        assertEquals(listOf("e2", "t1"), listOf(custom["extra2"].asString, custom["tag"].asString))
        val level = line("level_started", "l1")
        assertEquals(listOf(0, 50, 2, 0, 7), level.ints("param1", "param2", "param3", "param4", "level"))
        assertEquals(listOf("l2", "lt"), listOf(level["extra2"].asString, level["tag"].asString))
        val item = line("item", "sword")
        assertEquals(listOf(3, 2), item.ints("param1", "param2"))
        assertEquals("{\"a\":1}", item["extra2"].asString)
        assertEquals(listOf(1), line("tutorial_step", "intro").ints("param1"))
        assertEquals(listOf(4), line("chunk_started", "c1").ints("param1"))

        // The call made before init arrived once the URL was set; all share the session getSessionId gives.
        val before = line("screen", "before_init")
        val mine = listOf(before, screen, line("click", "shop:buy"), custom, level, item, line("tutorial_step", "intro"), line("chunk_started", "c1"))
        assertEquals(setOf(SayKitBridge.getSessionId()), mine.map { it["session"].asString }.toSet())
        val sequences = mine.map { it["sequence"].asInt }
        assertEquals(sequences.sorted(), sequences)
        assertEquals(sequences.size, sequences.toSet().size)
        // 9 is kept for sk_app_exit, so no other event carries it.
        assertTrue(lines().none { it["sequence"].asInt == 9 && it["event"].asString != "sk_app_exit" })
        for (it in mine) {
            assertEquals(listOf("robolectric robolectric", "Android 15"), listOf(it["device_name"].asString, it["device_os"].asString))
            assertTrue(it["device_id"].asString.isNotEmpty())
        }
        // The version carries the config's segment once the config is loaded.
        assertEquals(listOf("1.0", "1.0.1"), listOf(before["version"].asString, screen["version"].asString))
        // The library's own start events came through the same way.
        val names = lines().map { it["event"].asString }.toSet()
        assertTrue(names.toString(), names.containsAll(listOf("sk_version_native", "app_start", "sdk_applovin", "user_state", "play_store", "sk_webview_version", "saykit_loaded")))
    }

    @Test
    fun currencyAndLevelGoOnEveryLaterLine() {
        start()
        SayKitBridge.trackHardIncome(30, 100, "shop", "h1")
        SayKitBridge.trackHardOutcome(20, 130, "shop", "h2")
        SayKitBridge.trackSoftOutcome(5, 40, "shop", "s1")
        SayKitBridge.trackLevelFailed(12, 0, 1, "f1", "", "")
        SayKitBridge.trackScreen("after")
        assertTrue(arrived("after"))

        // The place goes in extra, the caller's extra in extra2; the stored balance is total +/- amount.
        val income = line("hard_income", "shop")
        assertEquals(listOf(30, 100, 130), income.ints("param1", "param2", "hcurrency"))
        assertEquals("h1", income["extra2"].asString)
        val after = line("screen", "after")
        assertEquals(listOf(110, 35, 12), after.ints("hcurrency", "scurrency", "level"))
        assertEquals(listOf(35, 12), line("level_failed", "f1").ints("scurrency", "level"))
    }

    @Test
    fun memoryIsSentInWholeMegabytesTotalOnlyOnce() {
        start()
        val activityManager = ServiceLocator.application.getSystemService(ActivityManager::class.java)
        fun memory(free: Long) = shadowOf(activityManager).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 3L shl 30; availMem = free })
        memory(1536L shl 20)
        assertEquals(listOf(3072, 1536), listOf(SayKitBridge.getTotalMemory(), SayKitBridge.getFreeMemory()))
        SayKitBridge.trackAvailableMemory()
        assertTrue(arrived { it["event"].asString == "free_memory" })
        memory((1L shl 30) + 5)
        Host.waitUntil(1_100) { false } // a second of play before the next line
        SayKitBridge.trackAvailableMemory()
        assertTrue(arrived(2) { it["event"].asString == "free_memory" })
        assertEquals(listOf(3072), lines().filter { it["event"].asString == "total_memory" }.map { it["param1"].asInt })
        assertEquals(listOf(1536, 1024), lines().filter { it["event"].asString == "free_memory" }.map { it["param1"].asInt })
        // Playing time runs while the game's activity is resumed, and goes on each line.
        val ptime = lines().last { it["event"].asString == "free_memory" }["ptime"].asInt
        assertTrue(ptime > 0 && SayKitBridge.getPlayingTime() >= ptime)
    }

    @Test
    fun aCrashIsSentAtOnceWithWhatWasQueued() {
        start()
        SayKitBridge.trackScreen("queued")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        // No clock move: the crash flushes the queue itself, in one POST with the screen line.
        assertTrue(Host.waitUntil { lines().any { it["event"].asString == "crash" } })
        val crash = lines().single { it["event"].asString == "crash" }
        assertTrue(crash["extra"].asString.contains("boom"))
        val post = BackendStandIn.requests().single { it.body.contains("\"crash\"") }
        assertTrue(post.body.lines().any { it.contains("\"queued\"") })
    }

    @Test
    fun importantRequestsOutliveOrdinaryOnesAndLeadOnEqualTimes() {
        val queue = PriorityRequestQueue().apply { capacity = 3 }
        fun request(name: String, important: Boolean, time: Int) = EndpointRequest(name, SayEndpoint.batch.appendWithNewLine, important, time)
        val a = request("a", false, 1)
        assertNull(queue.push(a))
        queue.push(request("b", true, 2))
        queue.push(request("c", false, 2))
        // Full: an ordinary one is dropped first, the oldest.
        assertSame(a, queue.push(request("d", true, 3)))
        assertEquals(listOf("b", "c", "d"), queue.drainMerged(10).map { (it as EndpointRequest).data })
        queue.push(request("e", true, 4))
        // Only important ones left: a new ordinary one is refused, a new important one drops the oldest.
        val f = request("f", false, 5)
        assertSame(f, queue.push(f))
        assertEquals("b", queue.push(request("g", true, 5)).data)
        assertEquals(listOf("d", "e"), queue.drainMerged(2).map { (it as EndpointRequest).data })
    }
}
