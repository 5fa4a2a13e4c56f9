/*
 * Checks that SayKitBridge passes analytics calls on to Firebase Analytics, Crashlytics, the
 * Facebook SDK and TikTok, and that the player and experiment ids reach later event lines and
 * config requests. Each test starts the host from example/config.json with the app key changed to
 * demo_tiktok. It then reads what those SDK classes recorded, or what BackendStandIn received
 * under that key. Event lines only appear after the sender flushes, so the id test polls through
 * waitForEvents, which runs the main looper forward to move Robolectric's clock.
 */
package pellevan.saykit

import backend.BackendStandIn
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tiktok.TikTokBusinessSdk
import com.tiktok.appevents.base.EventName
import android.os.Looper
import java.io.File
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import pellevan.bridge.unity.SayKitBridge
import pellevan.bridge.unity.manager.JsonManager
import pellevan.example.Host

/**
 * Waits for event lines: the events sender flushes every 5 s of the clock, which under Robolectric
 * moves only when a looper is run for a time, so each pass moves it a second on.
 */
internal fun waitForEvents(condition: () -> Boolean) =
    Host.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); condition() }

/** Pass-through calls to Firebase, Crashlytics, Facebook and TikTok, and the player ids; config demo_tiktok. */
@RunWith(RobolectricTestRunner::class)
class PassThroughTest {
    /**
     * App key the config is rewritten to; event lines and config requests are looked up under it.
     */
    private val key = "demo_tiktok"

    @Before
    fun start() {
        // Only exact quoted "demo" occurrences are replaced, so strings that merely contain demo
        // stay as they are.
        Host.start(File("example/config.json").readText().replace("\"demo\"", "\"$key\""))
    }

    /**
     * Parses each stored event line into a JSONObject; it is called afresh each time, so it sees
     * lines sent since the last call.
     */
    private fun lines() = BackendStandIn.events(key).map { JSONObject(it) }

    @Test
    fun firebaseUserPropertyAndEventReachAnalytics() {
        SayKitBridge.setFirebaseUserProperty("league", "gold")
        // The params mix string, whole, fractional, boolean, nested object and null values,
        // covering each conversion into the bundle.
        SayKitBridge.logFirebaseEvent("boss_won", 2.5f, """{"boss":"ogre","turns":3,"hp":0.75,"hard":true,"loot":{"gem":1},"gone":null}""")
        assertEquals("gold", FirebaseAnalytics.userProperties["league"])
        val params = FirebaseAnalytics.events.last { it.name == "boss_won" }.params!!
        // The null entry gone is dropped, and the value argument adds a value key next to the
        // params.
        assertEquals(setOf("boss", "turns", "hp", "hard", "loot", "value"), params.keySet())
        assertEquals("ogre", params.getString("boss"))
        // Whole numbers arrive as Long and fractions as Double.
        assertEquals(3L, params.getLong("turns"))
        assertEquals(0.75, params.getDouble("hp"), 0.0)
        assertTrue(params.getBoolean("hard"))
        // A nested object is kept as its JSON text.
        assertEquals("{\"gem\":1}", params.getString("loot"))
        assertEquals(2.5f, params.getFloat(FirebaseAnalytics.Param.VALUE))
        // No value and no params: an empty bundle, no value key.
        SayKitBridge.logFirebaseEvent("plain", 0f, null)
        assertTrue(FirebaseAnalytics.events.last { it.name == "plain" }.params!!.isEmpty)
    }

    @Test
    fun crashlyticsGetsParamLogAndBothExceptionForms() {
        SayKitBridge.setCrashlyticsParam("scene", "forest")
        SayKitBridge.logCrashlytics("boss spawned")
        SayKitBridge.logCrashlyticsException("plain failure")
        // This form passes the stack as JSON under a frames key; the second frame has no class,
        // file or line.
        SayKitBridge.logCrashlyticsException(
            "NullReferenceException: boss",
            """{"frames":[{"className":"Boss","methodName":"Update","fileName":"Boss.cs","lineNumber":42},{"methodName":"Tick"}]}""",
        )
        assertEquals("forest", FirebaseCrashlytics.customKeys["scene"])
        assertEquals("boss spawned", FirebaseCrashlytics.logs.last())
        // The last two recorded exceptions, in call order: the message-only one and the one with
        // frames.
        val (plain, unity) = FirebaseCrashlytics.exceptions.takeLast(2)
        assertEquals("plain failure", plain.message)
        // Without frames, the exception's stack starts at the bridge's logCrashlyticsException
        // method.
        assertEquals("logCrashlyticsException", plain.stackTrace[0].methodName)
        assertEquals("NullReferenceException: boss", unity.message)
        // Missing fields become an empty class name, a null file and line -1.
        assertEquals(listOf(StackTraceElement("Boss", "Update", "Boss.cs", 42), StackTraceElement("", "Tick", null, -1)), unity.stackTrace.toList())
        // The bare array form gives the same frames.
        assertEquals(unity.stackTrace[0], JsonManager.deserializeStackTrace("""[{"className":"Boss","methodName":"Update","fileName":"Boss.cs","lineNumber":42}]""")[0])
    }

    @Test
    fun facebookEventReachesTheSdkOnceInitialized() {
        // The Facebook SDK is already set up by Host.start, so the test makes no init call.
        assertTrue(SayKitBridge.isFacebookSdkInitialized())
        assertEquals("000000000000000", FacebookSdk.getApplicationId())
        // With debug and APP_EVENTS logging on, the SDK writes each created event to the log,
        // where ShadowLog captures it for parsing below.
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        SayKitBridge.logFacebookEvent("level_boss", 1.5f, """{"boss":"ogre","turns":3}""")
        SayKitBridge.logFacebookEvent("level_plain", 0f, null)
        val created = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("Created app event") }
        // The event JSON sits between the first and the last single quote of the log line.
        val boss = JSONObject(created.single { "level_boss" in it }.substringAfter("'").substringBeforeLast("'"))
        assertEquals(1.5, boss.getDouble("_valueToSum"), 0.0)
        assertEquals("ogre", boss.getString("boss"))
        // Param values arrive as strings, so the integer 3 reads back as "3".
        assertEquals("3", boss.getString("turns"))
        // The line also holds a version entry that the call did not pass.
        assertEquals("a2", boss.getString("version"))
        // A zero value is logged with no value sum.
        assertFalse(JSONObject(created.single { "level_plain" in it }.substringAfter("'").substringBeforeLast("'")).has("_valueToSum"))
    }

    @Test
    fun tikTokStartsWithTheConfigIdsAndCountsLevelStarts() {
        // The TikTok config is set at the start, with automatic IAP tracking on and debug mode
        // off.
        assertEquals("tt-demo-id", TikTokBusinessSdk.config.appId)
        assertEquals("7000000001", TikTokBusinessSdk.config.ttAppId)
        assertTrue(TikTokBusinessSdk.config.autoIapTrack)
        assertFalse(TikTokBusinessSdk.config.debugMode)
        // Counted first, so only the events from the two level calls are compared.
        val before = TikTokBusinessSdk.trackedEvents.size
        SayKitBridge.trackLevelStarted(4, 0, 1, "", "", "")
        SayKitBridge.trackLevelCompleted(4, 10, 1, "", "", "")
        // The two level calls together add exactly one TikTok event, ACHIEVE_LEVEL.
        assertEquals(listOf(EventName.ACHIEVE_LEVEL), TikTokBusinessSdk.trackedEvents.drop(before))
    }

    @Test
    fun playerIdGoesOnLaterEventLinesAndExperimentIdOnLaterConfigRequests() {
        // Surrounding spaces are trimmed, as the wait below expects p-1.
        SayKitBridge.setPlayerId("  p-1 ")
        SayKitBridge.setExperimentDeviceId("ed-9")
        // The ids are applied asynchronously, so both are awaited before anything is tracked.
        Host.waitUntil { SayKit.playerId.value == "p-1" && SayKit.experimentDeviceId.getValue() == "ed-9" }
        SayKitBridge.trackScreen("after_ids")
        // Polls through waitForEvents so the clock moves on to the sender's flush.
        assertTrue(waitForEvents { lines().any { it.getString("event") == "screen" && it.getString("extra") == "after_ids" } })
        val screen = lines().single { it.getString("event") == "screen" && it.getString("extra") == "after_ids" }
        assertEquals("p-1", screen.getString("player_id"))
        // The experiment device id goes on event lines as edid.
        assertEquals("ed-9", screen.getString("edid"))
        // Setting the id also sends an update_player_id line that carries it in extra.
        val update = lines().single { it.getString("event") == "update_player_id" }
        assertEquals("p-1", update.getString("extra"))
        // Lines sent before the id was set, such as app_start, have no player_id.
        assertNull(lines().first { it.getString("event") == "app_start" }.optString("player_id", null))
        // A blank id is no id: it changes nothing.
        SayKitBridge.setPlayerId(" ")
        // A lambda, so each call reads the requests recorded so far.
        val configs = { BackendStandIn.requests().filter { it.path == "/config/$key" } }
        // The first config request went out before the experiment id was set.
        assertFalse(JSONObject(configs().first().body).has("edid"))
        assertTrue(SayKitBridge.requestRemoteConfigUpdate())
        // The manual update sends a new config request, and this one carries edid.
        assertTrue(Host.waitUntil { configs().any { JSONObject(it.body).optString("edid") == "ed-9" } })
        // The blank id set earlier left p-1 in place.
        assertEquals("p-1", SayKit.playerId.value)
    }
}
