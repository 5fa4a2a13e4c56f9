/*
 * Holds helpers for the notification tests, which drive the permission request SayKit sends
 * through the activity's registry. permissionRequest waits for the request and checks it. answer
 * replies as the system dialog would and returns the token the game's callback received.
 * tokenCallback reads that token from HostActivity.received. NotificationTest checks the request
 * made at init when customNotificationRequest is absent. It also checks that MessagingService
 * passes a refreshed token on to Adjust and to the callback.
 */
package pellevan.saykit

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import com.adjust.sdk.Adjust
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host
import pellevan.example.HostActivity
import pellevan.example.HostExample
import pellevan.saykit.feature.push.MessagingService

/** Waits for the permission request SayKit sent through the activity's registry. */
internal fun permissionRequest(activity: Activity): ShadowActivity.IntentForResult {
    // check throws with this message if no request has started within the wait.
    check(Host.waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }) { "no permission request" }
    // nextStartedActivityForResult removes the request, so a later peek sees only requests made
    // after it.
    val sent = shadowOf(activity).nextStartedActivityForResult
    assertEquals(RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS, sent.intent.action)
    // Exactly one permission is asked for: POST_NOTIFICATIONS.
    assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), sent.intent.getStringArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS)!!.toList())
    return sent
}

/** Answers the request as the system's permission dialog does (the host example's answer), then waits for the token. */
internal fun answer(activity: Activity, sent: ShadowActivity.IntentForResult, granted: Boolean): String {
    // Cleared first, so tokenCallback reads the callback this answer causes and not an earlier
    // one.
    HostActivity.received.clear()
    HostExample.answerPermissionRequest(activity, sent, granted)
    return tokenCallback()
}

internal fun tokenCallback(): String {
    check(Host.waitUntil { HostActivity.received.any { it.startsWith("onNotificationTokenReceived(") } }) { "no token callback" }
    // An entry reads onNotificationTokenReceived(token). Stripping the prefix and the closing
    // parenthesis leaves the token, which is empty when there is none.
    return HostActivity.received.first { it.startsWith("onNotificationTokenReceived(") }.removePrefix("onNotificationTokenReceived(").removeSuffix(")")
}

internal fun firebaseToken(): String = Firebase.messaging.token.result

// Robolectric forgets the started activities after each test, so the request made at init is answered first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @Test
    fun grantedPermissionAskedAtInitThroughTheRegistryDeliversTheToken() {
        val activity = Host.start()
        val token = answer(activity, permissionRequest(activity), granted = true)
        assertTrue(token.isNotEmpty())
        assertEquals(firebaseToken(), token)
        assertEquals(token, SayKitBridge.getNotificationToken())
        // Without customNotificationRequest the game's own request does nothing.
        HostActivity.received.clear()
        SayKitBridge.requestNotificationToken()
        // A condition that never holds makes this a 1.5 s wait, time enough for a stray callback
        // to appear.
        Host.waitUntil(1_500) { false }
        assertTrue(HostActivity.received.none { it.startsWith("onNotificationTokenReceived(") })
    }

    @Test
    fun messagingServiceHandsANewTokenToAttributionAndTheCallback() {
        Host.start()
        val service = Robolectric.buildService(MessagingService::class.java, Intent().putExtra("token", "fcm-refreshed-1")).create()
        // The token from init reaches Adjust first, and it is the Firebase token.
        Host.waitUntil { Adjust.pushToken != null }
        assertEquals(firebaseToken(), Adjust.pushToken)
        HostActivity.received.clear()
        // Starting the service with the intent carrying fcm-refreshed-1 makes it hand that token
        // on.
        service.startCommand(0, 1)
        // Adjust holds the new token straight after startCommand with no wait, whereas the
        // callback is waited for.
        assertEquals("fcm-refreshed-1", Adjust.pushToken)
        assertEquals("fcm-refreshed-1", tokenCallback())
        assertEquals("fcm-refreshed-1", SayKitBridge.getNotificationToken())
    }
}
