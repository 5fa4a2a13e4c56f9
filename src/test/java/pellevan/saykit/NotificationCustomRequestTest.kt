/*
 * With customNotificationRequest in the config, checks that SayKit asks for the notification
 * permission only when the game calls requestNotificationToken. It also checks what
 * onNotificationTokenReceived and getNotificationToken then give. The result is empty when the
 * request is declined, empty without asking when a rationale would be shown, and the Firebase
 * token when granted.
 */
package pellevan.saykit

import android.Manifest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host
import pellevan.example.HostActivity

@RunWith(RobolectricTestRunner::class)
class NotificationCustomRequestTest {
    @Test
    fun nothingIsAskedUntilTheGameRequestsTheToken() {
        val activity = Host.start(File("example/config.json").readText().replace("{", "{\"customNotificationRequest\": true,"))
        // Two seconds of running with no request made, so a request at init would have had time to
        // appear.
        Host.waitUntil(2_000) { false }
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
        assertTrue(HostActivity.received.none { it.startsWith("onNotificationTokenReceived(") })

        SayKitBridge.requestNotificationToken()
        // Declining gives the empty string, both in the callback and from getNotificationToken.
        assertEquals("", answer(activity, permissionRequest(activity), granted = false))
        assertEquals("", SayKitBridge.getNotificationToken())

        // Once declined (the system then shows a rationale), nothing is asked and the answer is empty.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        HostActivity.received.clear()
        SayKitBridge.requestNotificationToken()
        // With the rationale set, the callback comes with an empty token and no new permission
        // request is started.
        assertEquals("", tokenCallback())
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())

        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, false)
        SayKitBridge.requestNotificationToken()
        val token = answer(activity, permissionRequest(activity), granted = true)
        assertEquals(firebaseToken(), token)
        assertEquals(token, SayKitBridge.getNotificationToken())
    }
}
