/*
 * Tests the external pages SayKit opens from the bridge. These are the support page with its
 * signed token, the privacy policy link by locale, and the Play subscription center. It also
 * covers the tracking done when no activity can handle a browser intent. The helpers reach, by
 * reflection, the instrumentation of the activity Host.start returns, and read the activities
 * SayKit started through it. They also poll the backend's events while making the sender flush.
 */
package pellevan.saykit

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import backend.BackendStandIn
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host
import pellevan.saykit.common.SECRET

/** Robolectric makes an instrumentation a test; SayKit's activity starts go through the one of the test that started it. */
internal fun sayKitInstrumentation(name: String, vararg args: Any): Any? = ShadowInstrumentation::class.java.declaredMethods
    .first { it.name == name && it.parameterCount == args.size }.also { it.isAccessible = true }
    .invoke(shadowOf(Activity::class.java.getDeclaredField("mInstrumentation").also { it.isAccessible = true }.get(Host.start()) as Instrumentation), *args)

/** The first activity SayKit starts that matches (the ones before it are dropped). */
internal fun startedBySayKit(match: (Intent) -> Boolean): Intent {
    // found is set inside the polled lambda so the matching intent is kept once the wait ends.
    var found: Intent? = null
    // Each poll drains the started-activity queue up to a match or to null, so intents before the
    // match are consumed, and a later poll resumes after them.
    assertTrue(Host.waitUntil { generateSequence { sayKitInstrumentation("getNextStartedActivity") as Intent? }.firstOrNull(match)?.also { found = it } != null })
    // If the wait timed out, the assertion above has already failed, so found is set here.
    return found!!
}

/**
 * The app key's event lines once they satisfy the condition. Robolectric drops the events endpoint's queued 5 s
 * auto-flush when a test ends, so this has the sender flush (setting its URL again flushes) while it waits.
 */
internal fun sayKitEvents(appKey: String, until: (List<JsonObject>) -> Boolean): List<JsonObject> {
    // lines keeps the last poll's parse, which is what is returned once until holds.
    var lines = emptyList<JsonObject>()
    assertTrue(Host.waitUntil(20_000) {
        // Called before each read so events tracked since the previous poll are on the backend
        // when they are parsed.
        ServiceLocator.eventsSender.value.startSending(appKey)
        lines = BackendStandIn.events(appKey).map { JsonParser.parseString(it).asJsonObject }
        until(lines)
    })
    return lines
}

@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    /**
     * payload's assertions run on every started page with the support path, so a page with a bad
     * signature or header fails rather than being skipped.
     */
    private fun supportPage(requestId: String?): Intent = startedBySayKit { it.data?.path == "/gamesupport" && payload(it)["requestId"].asString == requestId }

    /** The token's payload, after checking its HS256 signature with the code's secret. */
    private fun payload(intent: Intent): JsonObject {
        // A JWT is three base64url parts separated by dots: header, payload and signature.
        val (header, payload, signature) = intent.data!!.getQueryParameter("token")!!.split('.')
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(SECRET.toByteArray(), "HmacSHA256")) }
        // The signature is HMAC-SHA256 over "header.payload" with SECRET as key, base64url-encoded
        // without padding, as the JWS compact form requires.
        assertEquals(Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal("$header.$payload".toByteArray())), signature)
        assertEquals("""{"alg":"HS256","typ":"JWT"}""", String(Base64.getUrlDecoder().decode(header)))
        return JsonParser.parseString(String(Base64.getUrlDecoder().decode(payload))).asJsonObject
    }

    @Test
    fun openSupportPageOpensTheSignedTokenOfTheRequest() {
        Host.start()
        // openSupportPage returns the new request's id, which the token must carry as requestId.
        val requestId = SayKitBridge.openSupportPage("note")!!
        val intent = supportPage(requestId)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://gamestudio.example/gamesupport", intent.dataString!!.substringBefore('?'))
        val payload = payload(intent)
        assertEquals(requestId, payload["requestId"].asString)
        assertEquals("note", payload["extra"].asString)
        assertEquals("demo", payload["app"].asString)
        // Device, language, session, SDK and version fields are each checked against the bridge's
        // own getters.
        assertEquals(SayKitBridge.getRuntimeInfoDeviceId(), payload["device_id"].asString)
        assertEquals(SayKitBridge.getRuntimeInfoDeviceModel(), payload["device_name"].asString)
        assertEquals(Locale.getDefault().language, payload["lng"].asString)
        assertEquals(SayKitBridge.getSessionId(), payload["session"].asString)
        assertEquals(SayKitBridge.getSdkVersionCode(), payload["saykit"].asInt)
        assertEquals(SayKitBridge.getAppVersionOriginalName(), payload["version"].asString)
    }

    @Test
    fun aBlankExtraIsLeftOutAndEachRequestHasItsOwnId() {
        Host.start()
        // A whitespace-only extra counts as blank.
        val first = SayKitBridge.openSupportPage("  ")
        val payload = payload(supportPage(first))
        assertFalse(payload.has("extra"))
        assertNotEquals(first, SayKitBridge.openSupportPage("  "))
    }

    @Test
    fun getPrivacyPolicyLinkFollowsTheDeviceLanguage() {
        Host.start()
        // Locale.setDefault changes the language getPrivacyPolicyLink reads: simplified Chinese
        // gets the -cn page and French the default one.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE)
        assertEquals("https://studio.example/privacy-policy-cn", SayKitBridge.getPrivacyPolicyLink())
        Locale.setDefault(Locale.FRANCE)
        assertEquals("https://studio.example/privacy-policy", SayKitBridge.getPrivacyPolicyLink())
    }

    @Test
    fun openGooglePlaySubscriptionCenterOpensThePlayPageOfTheProduct() {
        val activity = Host.start()
        // A null product id opens nothing, so the first matching start must come from the next
        // call.
        SayKit.openGooglePlaySubscriptionCenter(null) // nothing to open
        SayKitBridge.openGooglePlaySubscriptionCenter("gold.monthly")
        val intent = startedBySayKit { it.data?.host == "play.google.com" }
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals("https://play.google.com/store/account/subscriptions?package=${activity.packageName}&sku=gold.monthly", intent.dataString)
    }

    @Test
    fun withNoBrowserBothFailuresAreTrackedAndNothingIsThrown() {
        Host.start()
        val extras = { lines: List<JsonObject>, event: String -> lines.filter { it["event"].asString == event }.map { it["extra"].asString } }
        // With checkActivities on, starting an activity that nothing resolves throws, as on a
        // device with no browser; the finally turns it off again so later starts are unaffected.
        sayKitInstrumentation("checkActivities", true)
        val lines = try {
            SayKitBridge.openSupportPage("nobrowser")
            sayKitEvents("demo") { lines -> extras(lines, "sk_exception").any { it.startsWith("[ExternalBrowser] Failed to open ") } }
        } finally {
            sayKitInstrumentation("checkActivities", false)
        }
        // The URL after the prefix must be the support page. It was tracked as a support_page
        // event and appears in a ChromeTabs exception line too, so both ways of opening failed on
        // the same URL.
        val url = extras(lines, "sk_exception").first { it.startsWith("[ExternalBrowser]") }.removePrefix("[ExternalBrowser] Failed to open ")
        assertTrue(url.startsWith("https://gamestudio.example/gamesupport?token="))
        assertTrue(url in extras(lines, "support_page"))
        assertTrue("[ChromeTabs][open] url=$url" in extras(lines, "sk_exception"))
    }
}
