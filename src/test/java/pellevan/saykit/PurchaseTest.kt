/*
 * Checks the in-app purchase path. SayKitBridge.checkInAppProduct posts the purchase JSON to the
 * purchase-checker host, and the answer comes back through an onInAppProductChecked callback
 * recorded in HostActivity.received. An unpaid, malformed or unreachable check answers an empty
 * string. A paid check returns the server body and tracks the purchase to Firebase and Adjust. The
 * file also checks that premium hides interstitials and is kept in Storage, and that the
 * subscription expiry matches the served config.
 */
package pellevan.saykit

import backend.BackendStandIn
import com.adjust.sdk.Adjust
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonParser
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host
import pellevan.example.HostActivity

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    /**
     * Clears the recorded callbacks first, so the answer found belongs to this check, then returns
     * the text inside onInAppProductChecked(...).
     */
    private fun checkAnswer(json: String): String {
        HostActivity.received.clear()
        SayKitBridge.checkInAppProduct(json)
        Host.waitUntil(20_000) { HostActivity.received.any { it.startsWith("onInAppProductChecked(") } }
        return HostActivity.received.first { it.startsWith("onInAppProductChecked(") }.removePrefix("onInAppProductChecked(").removeSuffix(")")
    }

    /**
     * Keeps only requests to the purchase-checker host out of everything BackendStandIn recorded.
     */
    private fun verifications() = BackendStandIn.requests().filter { it.host == "purchase-checker.example" }

    @Test
    fun checkInAppProductReachesTheBillingStandInAndGetsItsUnpaidAnswer() {
        Host.start()
        // Clears earlier requests so that single() below sees only this check.
        BackendStandIn.clear()
        val purchase = """{"price":1.99,"currency":"EUR","transaction_id":"GPA.1"}"""
        assertEquals("", checkAnswer(purchase))
        val request = verifications().single()
        assertEquals("POST /iap/verify/demo", "${request.method} ${request.path}")
        // The purchase JSON is posted unchanged as the body.
        assertEquals(purchase, request.body)
        for (name in listOf("idfa", "idfv", "saykit", "version", "client_time")) assertTrue(name, request.queryParameter(name) != null)
        // ts is in seconds and must lie within a minute of now.
        assertTrue(Math.abs(request.queryParameter("ts").toLong() - System.currentTimeMillis() / 1000) < 60)
        // The live-updates purchase ping goes out before the check, paid or not.
        assertTrue(Host.waitUntil { BackendStandIn.requests().any { it.path == "/live/ping" && it.queryParameter("kind") == "iap" } })
    }

    @Test
    fun aPaidCheckAnswersTheServerBodyAndTracksThePurchase() {
        Host.start()
        // Makes BackendStandIn answer as paid; it is reset in finally so that later checks get the
        // unpaid answer again.
        BackendStandIn.paid = true
        try {
            val answer = JsonParser.parseString(checkAnswer("""{"price":4.5,"currency":"USD","transaction_id":"GPA.2"}""")).asJsonObject
            assertTrue(answer.get("success").asBoolean)
            assertEquals("GPA.2", answer.get("transaction_id").asString)
            val purchase = FirebaseAnalytics.events.last { it.name == "inapp_purchase" }.params!!
            assertEquals("USD", purchase.getString("currency"))
            assertEquals(4.5f, purchase.getFloat("value"))
            val adjust = Adjust.trackedEvents.last()
            // Adjust receives the event token, the transaction id as order id, the price as
            // revenue, and the currency.
            assertEquals(listOf("demoiap", "GPA.2", 4.5, "USD"), listOf(adjust.eventToken, adjust.orderId, adjust.revenue, adjust.currency))
        } finally {
            BackendStandIn.paid = false
        }
    }

    @Test
    fun malformedJsonOrAStoppedStandInAnswerEmpty() {
        Host.start()
        BackendStandIn.clear()
        // Malformed and blank input both answer empty without sending a verification request, as
        // the check after them confirms.
        assertEquals("", checkAnswer("{price:"))
        assertEquals("", checkAnswer("   "))
        assertTrue(verifications().isEmpty())
        // start().stop() leaves BackendStandIn stopped, so even with paid set the check cannot get
        // through and answers empty.
        BackendStandIn.start().stop()
        try {
            BackendStandIn.paid = true
            assertEquals("", checkAnswer("""{"price":1,"currency":"USD","transaction_id":"GPA.3"}"""))
        } finally {
            BackendStandIn.paid = false
            // Restarted so that later tests find BackendStandIn running.
            BackendStandIn.start()
        }
    }

    @Test
    fun premiumStopsInterstitialsAndIsKeptInStorage() {
        Host.start()
        // Builds a new Storage through its private constructor, so each call reads isPremium from
        // a fresh instance rather than SayKit's own.
        val freshLoad = { pellevan.saykit.domain.Storage::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance() }
        // Waits up to 30 s for an interstitial to be available, so the later false results come
        // from premium and not from a missing ad.
        assertTrue(Host.waitUntil(30_000) { SayKitBridge.isInterstitialAvailable("level_end", 1000) })
        SayKitBridge.enablePremium()
        assertTrue(Host.waitUntil { SayKitBridge.isPremium() })
        assertFalse(SayKitBridge.isInterstitialAvailable("level_end", 1000))
        assertFalse(SayKitBridge.showInterstitial("level_end", 1000))
        assertTrue(Host.waitUntil { freshLoad().isPremium })
        SayKitBridge.disablePremium()
        assertTrue(Host.waitUntil { !SayKitBridge.isPremium() })
        // With premium off, the interstitial is available again.
        assertTrue(SayKitBridge.isInterstitialAvailable("level_end", 1000))
        assertTrue(Host.waitUntil { !freshLoad().isPremium })
    }

    @Test
    fun subscriptionExpiryIsTheConfigsVipExpireAt() {
        Host.start()
        // Reads the served config file itself, so the expected expiry follows whatever the data
        // holds.
        val served = JsonParser.parseString(File("stubs/backend/data/config/demo.json").readText()).asJsonObject
        assertEquals(served.getAsJsonObject("runtime").get("vip_expire_at").asInt, SayKitBridge.getSubscriptionExpirationTimestamp())
    }
}
