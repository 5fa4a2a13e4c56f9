/*
 * Runs three ordered tests against one SayKit, with BackendStandIn serving a temp copy of its data
 * that the tests edit between steps. a_ changes the served config and checks that a manual update
 * brings it in, caches it and fires onRemoteConfigUpdated. b_ checks that migration requests reach
 * the backend, and that only reloadConfig 1 refetches, now from V2 blocks. c_ stops the backend
 * and checks that the config, cache and timestamp stay. acceptedAt carries a_'s update time over
 * to c_.
 */
package pellevan.saykit

import backend.BackendStandIn
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host
import pellevan.example.HostActivity

/** One SayKit for the class (tests run in name order): the stand-in serves a temp copy of its data, which the tests change. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class RemoteConfigTest {
    companion object {
        // Without demo.v2.json the stand-in answers a V2 request with demo.json as the one block.
        private val data: File by lazy {
            // Made on first use: copies the stub data into a temp folder and points the
            // backend.data property at the copy.
            Files.createTempDirectory("backend-data").toFile().also {
                File("stubs/backend/data").copyRecursively(it)
                File(it, "config/demo.v2.json").delete()
                System.setProperty("backend.data", it.path)
            }
        }
        /**
         * Wall time of a_'s accepted manual update; c_ waits counting from it.
         */
        private var acceptedAt = 0L
    }

    /**
     * Touching data forces the lazy copy, and its property, before the host starts.
     */
    private fun start() = data.let { Host.start() }
    /**
     * Parses demo.json, applies the edit and writes it back, so the next request is served the
     * change.
     */
    private fun serve(edit: JsonObject.() -> Unit) = File(data, "config/demo.json").let { file ->
        file.writeText(JsonParser.parseString(file.readText()).asJsonObject.apply(edit).toString())
    }
    /**
     * Counts onRemoteConfigUpdated callbacks; the first start alone gives one.
     */
    private fun updates() = HostActivity.received.count { it.startsWith("onRemoteConfigUpdated") }
    /**
     * Reads the config SayKit cached on disk.
     */
    private fun cached() = JsonParser.parseString(File(SayKit.getRemoteConfigPath()).readText()).asJsonObject
    private fun requests(path: String) = BackendStandIn.requests().filter { it.path == path }

    @Test
    fun a_updateBringsTheChangedConfigAndFiresTheCallback() {
        start()
        assertEquals(1, updates())
        // In seconds, matching the request timestamp it is compared with.
        val asked = System.currentTimeMillis() / 1000
        serve {
            getAsJsonObject("game_settings").addProperty("start_coins", 777)
            getAsJsonObject("runtime").addProperty("hash", "demo-7")
        }
        assertTrue(SayKitBridge.requestRemoteConfigUpdate())
        // c_ waits past the 15 s refusal window counted from here.
        acceptedAt = System.currentTimeMillis()
        assertTrue(Host.waitUntil { updates() == 2 })
        assertEquals("{\"start_coins\":777,\"levels\":40,\"daily_bonus\":true}", SayKit.getGameSettingsJson())
        assertEquals("demo-7", cached().getAsJsonObject("runtime")["hash"].asString)
        assertTrue(SayKitBridge.getRequestConfigTimestamp() >= asked)
        // The request body has v 2 and the hash held before this update, demo-1.
        val body = JsonParser.parseString(requests("/config/demo").last().body).asJsonObject
        assertEquals(2, body["v"].asInt)
        assertEquals("demo-1", body["hash"].asString)
        // A manual update within 15 s of the last accepted one is refused.
        assertFalse(SayKitBridge.requestRemoteConfigUpdate())
    }

    @Test
    fun b_migrationReachesTheBackendAndReloadsOnlyWhenAsked() {
        start()
        val before = updates()
        // With no migrate.json yet, the migration is sent but no reload follows.
        SayKitBridge.requestConfigMigration("1.0")
        assertTrue(Host.waitUntil { requests("/live/migrate").size == 1 })
        val migrate = requests("/live/migrate")[0]
        assertEquals("demo", migrate.queryParameter("appKey"))
        assertEquals("1.0", JsonParser.parseString(migrate.body).asJsonObject["source"].asString)
        // Waits a second, so any reload would already have shown up.
        Host.waitUntil(1_000) { false }
        assertEquals(before, updates())

        // reloadConfig=1: a refetch; the client's hash demo-7 is in no kept block, so both gzip blocks come, in order.
        File(data, "migrate.json").writeText("{\"reloadConfig\": 1}")
        // The V2 file is copied back from the untouched stub data.
        File("stubs/backend/data/config/demo.v2.json").copyTo(File(data, "config/demo.v2.json"))
        SayKitBridge.requestConfigMigration("1.0")
        assertTrue(Host.waitUntil { updates() == before + 1 })
        assertEquals(2, requests("/live/migrate").size)
        assertEquals("{\"start_coins\":150,\"levels\":45,\"daily_bonus\":true}", SayKit.getGameSettingsJson())
        val config = cached()
        assertEquals("demo-2", config.getAsJsonObject("runtime")["hash"].asString)
        val groups = config.getAsJsonArray("ads_groups").map { it.asJsonObject }
        // Merging the blocks leaves a single default group, and it comes last.
        assertEquals(1, groups.count { it["group"].asString == "default" })
        assertEquals("default" to 20, groups.last().let { it["group"].asString to it["skip_after_start"].asInt })
        assertEquals("[6.0,3.0,1.0]", config.getAsJsonObject("ads_settings")["maxsdk_interstitial_floor"].toString())
        assertEquals("demo-max-key", config.getAsJsonObject("ads_settings")["maxsdk_key"].asString)
        val messages = config.getAsJsonArray("game_messages").map { it.asJsonObject }
        assertEquals("Update now", messages.single { it["code"].asString == "sk_app_update_btn" }["text_en"].asString)
        assertTrue(messages.any { it["code"].asString == "sk_app_update_title" })
    }

    @Test
    fun c_stoppedBackendKeepsTheConfigInUse() {
        start()
        val settings = SayKit.getGameSettingsJson()
        val cache = File(SayKit.getRemoteConfigPath()).readText()
        val timestamp = SayKitBridge.getRequestConfigTimestamp()
        val before = updates()
        // Sleeps until 17 s after a_'s accepted update, past its 15 s refusal window, as SayKit is
        // kept across the tests.
        Thread.sleep(maxOf(0, acceptedAt + 17_000 - System.currentTimeMillis()))
        BackendStandIn.start().stop()
        // The request is still accepted, and the update callback fires even though the fetch
        // fails.
        assertTrue(SayKitBridge.requestRemoteConfigUpdate())
        assertTrue(Host.waitUntil { updates() == before + 1 })
        assertEquals(settings, SayKit.getGameSettingsJson())
        assertEquals(cache, File(SayKit.getRemoteConfigPath()).readText())
        assertEquals(timestamp, SayKitBridge.getRequestConfigTimestamp())
        assertEquals(7, SayKitBridge.getInitStateNumber())
    }
}
