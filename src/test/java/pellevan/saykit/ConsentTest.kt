/*
 * Tests the consent flows and holds the popup helpers that AppUpdateTest shares. PopupHost
 * launches the host with the served config of another app key, finds dialogs, clicks their views
 * and reads or flushes backend events. The test classes cover several cases: the sk_consent_unity
 * popup, the Google form, a Google consent request that fails offline or times out, and a start
 * with no GDPR timestamp. The two ordered classes need NAME_ASCENDING, so each b_ test runs on the
 * state its a_ test left.
 */
package pellevan.saykit

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import backend.BackendStandIn
import com.google.android.ump.UserMessagingPlatform
import com.google.android.ump.UserMessagingPlatform.Outcome.ACCEPT
import com.google.android.ump.UserMessagingPlatform.Outcome.ERROR
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host
import pellevan.example.HostActivity
import pellevan.example.HostExample

/** The start with another app key's served config; [launch] does not wait for init, which a popup holds. */
internal object PopupHost {
    /**
     * Cached, so every launch in the same JVM returns the first activity, whatever app key is
     * asked for later.
     */
    private var activity: HostActivity? = null

    /**
     * Replaces each quoted "demo" in the example config with the given app key.
     */
    fun config(appKey: String) = File("example/config.json").readText().replace("\"demo\"", "\"$appKey\"")

    fun launch(appKey: String): HostActivity = activity ?: HostExample.launch(config(appKey)).get().also { activity = it }

    fun waitDialog(id: Int): Dialog {
        // The wait's result is ignored: if no dialog appears in 30 s, last below throws
        // NoSuchElementException instead.
        Host.waitUntil(30_000) { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(id) != null } }
        // last picks the newest showing dialog with that view, so a popup shown again after a
        // revoke is found rather than an older one.
        return ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }
    }

    fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    fun Dialog.click(id: Int) = findViewById<View>(id)!!.performClick()

    /**
     * A loader is recognised by a ProgressBar as the first child of the first child of the
     * dialog's content view.
     */
    fun loaders() = ShadowDialog.getShownDialogs().filter { (it.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ViewGroup)?.getChildAt(0) is ProgressBar }

    /** The event lines the backend received for the app key with that event name. */
    fun sent(appKey: String, event: String): List<JsonObject> =
        BackendStandIn.events(appKey).map { JsonParser.parseString(it).asJsonObject }.filter { it.get("event").asString == event }

    /** Moves the clock a second a poll, so the events endpoint's timed flush comes due. */
    fun waitSent(appKey: String, event: String, until: (List<JsonObject>) -> Boolean = { it.isNotEmpty() }): List<JsonObject> {
        // The default until waits for any line; callers pass a count check when earlier lines of
        // the same event are already on the backend.
        Host.waitUntil(20_000) { ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); until(sent(appKey, event)) }
        // Reads again after the wait, so the result holds whatever arrived, even if until never
        // held.
        return sent(appKey, event)
    }

    /** What the ad SDK stand-in was last told about the user's consent (null: never told). */
    fun adConsent(activity: Activity): Boolean? = activity.getSharedPreferences("applovin_privacy_settings", 0)
        .let { if (it.contains("has_user_consent")) it.getBoolean("has_user_consent", false) else null }
}

@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ConsentUnityTest {
    private val app = "demo_consent_unity"

    @Test
    fun a_popupShowsLocalizedTextsAndAcceptThenOkGrantsConsent() = with(PopupHost) {
        val activity = launch(app)
        val popup = waitDialog(R.id.sk_consent_unity_title)
        // 4 is the init state while this popup holds init; AppUpdateTest sees 3 while its popup
        // holds.
        assertEquals(4, SayKitBridge.getInitStateNumber())
        assertEquals(listOf("Your privacy", "We use data to show ads that suit you.", "I agree to the processing of my data", "OK", "Privacy policy"),
            listOf(R.id.sk_consent_unity_title, R.id.sk_consent_unity_description, R.id.sk_consent_unity_button_accept, R.id.sk_consent_unity_button_ok, R.id.sk_consent_unity_privacy).map { popup.text(it) })
        // Before any answer, the ad SDK has already been told that there is no consent.
        assertEquals(false, adConsent(activity))

        popup.click(R.id.sk_consent_unity_privacy)
        // The privacy link opens through the activity, so its started intent is read from the
        // activity's shadow.
        Host.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("https://gamestudio.example/privacy", shadowOf(activity).nextStartedActivity.dataString)

        val ok = popup.findViewById<View>(R.id.sk_consent_unity_button_ok)!!
        // OK is enabled only while accept is on: each click on accept flips it, so after the third
        // click it is on again.
        assertFalse(ok.isEnabled)
        popup.click(R.id.sk_consent_unity_button_accept)
        assertTrue(ok.isEnabled)
        popup.click(R.id.sk_consent_unity_button_accept)
        assertFalse(ok.isEnabled)
        popup.click(R.id.sk_consent_unity_button_accept)
        ok.performClick()

        // Pressing OK lets init finish. The popup is then dismissed, GDPR applies and is granted,
        // and the ad SDK is told yes.
        assertTrue(Host.waitUntil(30_000) { SayKitBridge.isInitialized() })
        assertFalse(popup.isShowing)
        assertTrue(SayKitBridge.getGdprStatus())
        assertTrue(SayKitBridge.isGdprApplicable())
        assertEquals(true, adConsent(activity))
        // The show event's extra is "old" for this popup, against "admob" for the Google form.
        assertEquals("old", waitSent(app, "gdpr_show_consent").single().get("extra").asString)
        assertEquals(1, waitSent(app, "gdpr_privacy_click").size)
        assertEquals(1, waitSent(app, "gdpr_grant_consent").size)
    }

    @Test
    fun b_revokeRevokesConsentAndBringsThePopupBack() = with(PopupHost) {
        val activity = launch(app)
        // b_ reuses a_'s cached launch, so the revoke acts on the consent granted there.
        SayKitBridge.revokeGdprConsent()
        val popup = waitDialog(R.id.sk_consent_unity_title)
        assertFalse(SayKitBridge.getGdprStatus())
        assertEquals(false, adConsent(activity))
        assertEquals(1, waitSent(app, "gdpr_revoke_consent").size)

        popup.click(R.id.sk_consent_unity_button_accept)
        popup.click(R.id.sk_consent_unity_button_ok)
        assertTrue(Host.waitUntil { SayKitBridge.getGdprStatus() })
        assertFalse(popup.isShowing)
        assertEquals(true, adConsent(activity))
        // a_'s grant is already on the backend, so the wait needs a count of 2.
        assertEquals(2, waitSent(app, "gdpr_grant_consent") { it.size == 2 }.size)
    }
}

@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ConsentGoogleTest {
    private val app = "demo_consent_google"

    @Test
    fun a_initShowsTheFormAndItsAcceptGrantsConsent() = with(PopupHost) {
        // Host.start waits through the form, so by the next line the form has been shown once and
        // answered ACCEPT.
        val activity = Host.start(config(app))
        assertEquals(listOf(ACCEPT), UserMessagingPlatform.shownForms)
        assertTrue(SayKitBridge.getGdprStatus())
        assertTrue(SayKitBridge.isGdprApplicable())
        // On this path the form itself answers for the ad SDK; the stand-in is not told.
        assertEquals(null, adConsent(activity))
        assertEquals("admob", waitSent(app, "gdpr_show_consent").single().get("extra").asString)
        assertEquals(1, waitSent(app, "gdpr_grant_consent").size)
        assertTrue(loaders().isEmpty())
    }

    @Test
    fun b_revokeShowsTheLoaderAndShowsAFailedFormAgainUntilItSucceeds() = with(PopupHost) {
        Host.start(config(app))
        // With formOutcome set to ERROR, the form fails and is shown again until the outcome is
        // set back to ACCEPT below.
        UserMessagingPlatform.formOutcome = ERROR
        SayKitBridge.revokeGdprConsent()
        Host.waitUntil { ERROR in UserMessagingPlatform.shownForms }
        assertFalse(SayKitBridge.getGdprStatus())
        UserMessagingPlatform.formOutcome = ACCEPT
        assertTrue(Host.waitUntil { SayKitBridge.getGdprStatus() })

        // shownForms keeps a_'s ACCEPT first, then the ERROR passes, then the final ACCEPT. The
        // number of ERRORs depends on timing, so only the middle's values are checked.
        val forms = UserMessagingPlatform.shownForms
        assertEquals(listOf(ACCEPT, ERROR, ACCEPT), listOf(forms.first(), forms[1], forms.last()))
        assertTrue(forms.subList(1, forms.size - 1).all { it == ERROR })
        // One loader for each pass of the revoke, each gone again.
        assertEquals(forms.size - 1, loaders().size)
        assertTrue(loaders().none { it.isShowing })
        assertEquals(1, waitSent(app, "gdpr_revoke_consent").size)
        // Two shows in all: a_'s and the revoke's, so the repeated failed forms add no show
        // events.
        assertEquals(2, waitSent(app, "gdpr_show_consent") { it.size == 2 }.size)
        val formError = { line: JsonObject -> line.get("extra").asString.startsWith("[GoogleConsentController][showForm] error=") }
        assertTrue(waitSent(app, "sk_warning") { it.any(formError) }.any(formError))
    }
}

@RunWith(RobolectricTestRunner::class)
class ConsentGoogleOfflineTest {
    @Test
    fun aFailedConsentRequestLetsInitGoOnWithoutConsent() = with(PopupHost) {
        // With online false the consent request fails before any form. Nothing is shown and
        // consent stays off, though GDPR applies.
        UserMessagingPlatform.online = false
        Host.start(config("demo_consent_google"))
        assertTrue(UserMessagingPlatform.shownForms.isEmpty())
        assertFalse(SayKitBridge.getGdprStatus())
        assertTrue(SayKitBridge.isGdprApplicable())
        val error = waitSent("demo_consent_google", "sk_consent_error").single()
        // The error event carries no detail in extra or extra2; the cause appears only in an
        // sk_warning line.
        assertEquals("" to "", error.get("extra").asString to error.get("extra2").asString)
        assertTrue(sent("demo_consent_google", "sk_warning").any { it.get("extra").asString.contains("No network connection") })
    }
}

@RunWith(RobolectricTestRunner::class)
class ConsentGoogleTimeoutTest {
    @Test
    fun aConsentRequestOverTheConfiguredTimeLetsInitGoOnWithoutConsent() = with(PopupHost) {
        Host.start(config("demo_consent_google_timeout"))
        assertTrue(UserMessagingPlatform.shownForms.isEmpty())
        assertFalse(SayKitBridge.getGdprStatus())
        // Here extra2 is "timeout", which sets a timed-out request apart from the offline case.
        assertEquals("timeout", waitSent("demo_consent_google_timeout", "sk_consent_error").single().get("extra2").asString)
    }
}

@RunWith(RobolectricTestRunner::class)
class ConsentNotAskedTest {
    @Test
    fun withoutAGdprTimestampTheAdSdkIsToldYesAndNothingIsAskedOrRevoked() = with(PopupHost) {
        // With no GDPR timestamp, GDPR does not apply and the ad SDK is told yes at start; a
        // revoke then changes nothing and shows nothing.
        val activity = Host.start()
        assertEquals(true, adConsent(activity))
        assertFalse(SayKitBridge.isGdprApplicable())
        assertFalse(SayKitBridge.getGdprStatus())
        SayKitBridge.revokeGdprConsent()
        // The 2 s idle wait gives the revoke time to act before the checks below.
        Host.waitUntil(2_000) { false }
        assertEquals(true, adConsent(activity))
        assertTrue(ShadowDialog.getShownDialogs().isEmpty() && UserMessagingPlatform.shownForms.isEmpty())
    }
}
