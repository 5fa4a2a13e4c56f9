package pellevan.saykit

import backend.BackendStandIn
import com.google.gson.JsonParser
import java.util.concurrent.ConcurrentHashMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.bridge.unity.SayKitBridge
import pellevan.bridge.unity.SayKitBridgeRequestLiveServerCallback
import pellevan.example.Host

@RunWith(RobolectricTestRunner::class)
class LiveRequestsTest {
    /**
     * Written by the callbacks and polled through Host.waitUntil. A repeated name would overwrite
     * the earlier result.
     */
    private val got = ConcurrentHashMap<String, String>()

    /**
     * The callback stores the result under the same name, so each answer can be matched to its
     * request.
     */
    private fun request(name: String, json: String) = SayKitBridge.requestLiveServer(name, json, object : SayKitBridgeRequestLiveServerCallback {
        override fun invoke(result: String) { got[name] = result }
    })

    /**
     * One entry per POST to /live/request, holding the request names from its body's requests
     * array, in order. A pack of two shows as listOf("score", "bonus").
     */
    private fun packs() = BackendStandIn.requests().filter { it.path == "/live/request" }
        .map { post -> JsonParser.parseString(post.body).asJsonObject.getAsJsonArray("requests").map { it.asJsonObject["request"].asString } }

    @Test
    fun twoRequestsCloseTogetherGoInOnePackEachCallbackGettingItsOwnResponse() {
        Host.start()
        // A pack opens a 5 s window; requests made in it go out together when it closes.
        request("opener", "{}")
        // The opener's answer means its window has closed. score and bonus are then made together
        // in a fresh window and should share one pack.
        assertTrue(Host.waitUntil { got.containsKey("opener") })
        request("score", "{\"level\":3}")
        request("bonus", " {\"day\":2} ")
        // 15 s leaves room for the 5 s window plus the round trip. A size of 3 counts opener,
        // score and bonus.
        assertTrue(Host.waitUntil(15_000) { got.size == 3 })
        // in checks that one pack holds exactly these two names in this order. The message lists
        // all packs on failure.
        assertTrue(packs().toString(), listOf("score", "bonus") in packs())
        val score = JsonParser.parseString(got["score"]).asJsonObject
        // The response echoes the name, and gives the data as parsed JSON, so data.toString() is
        // compact.
        assertEquals("score" to "{\"level\":3}", score["request"].asString to score["data"].toString())
        val bonus = JsonParser.parseString(got["bonus"]).asJsonObject
        // The spaces around bonus's JSON are gone from data, so the data was parsed rather than
        // passed on as text.
        assertEquals("bonus" to "{\"day\":2}", bonus["request"].asString to bonus["data"].toString())
    }

    @Test
    fun aStoppedServerGivesEachCallbackTheEmptyErrorValue() {
        Host.start()
        BackendStandIn.start().stop()
        try {
            request("first", "{\"a\":1}")
            request("second", "{\"b\":2}")
            assertTrue(Host.waitUntil(15_000) { got.size == 2 })
            assertEquals(mapOf("first" to "", "second" to ""), got.toMap())
        } finally {
            BackendStandIn.start()
        }
    }

    @Test
    fun aBlankNameOrUnreadableDataIsAnsweredWithTheErrorValueAndNeverSent() {
        Host.start()
        request(" ", "{}")
        request("broken", "{\"a\":")
        assertTrue(Host.waitUntil { got.size == 2 })
        assertEquals(mapOf(" " to "", "broken" to ""), got.toMap())
        assertTrue(packs().flatten().none { it.isBlank() || it == "broken" })
    }

    @Test
    fun aLongAnswerOfCharactersOfSeveralBytesComesBackWhole() {
        Host.start()
        // Over 8 KiB of three-byte characters: the body is read in chunks that split some of them.
        val text = "\u20ac".repeat(6000)
        request("long", "{\"text\":\"$text\"}")
        assertTrue(Host.waitUntil(15_000) { got.containsKey("long") })
        // Comparing the whole string shows that no character was split or replaced at a chunk
        // boundary.
        assertEquals(text, JsonParser.parseString(got["long"]).asJsonObject.getAsJsonObject("data")["text"].asString)
    }
}
