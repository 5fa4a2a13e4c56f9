/*
 * Drives the app update popup served for demo_update through PopupHost. It waits for the dialog,
 * compares its three localized texts, and clicks its button. It then checks the store intent the
 * click starts, the tracked show and click events, and that the popup and the init step stay as
 * they were.
 */
package pellevan.saykit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    @Test
    fun configuredUpdatePopupShowsLocalizedTextsHoldsInitAndItsButtonOpensTheStore() = with(PopupHost) {
        val activity = launch("demo_update")
        val popup = waitDialog(R.id.sk_app_update_title)
        assertEquals(listOf("Update available", "A new version of the game is out.", "Update"),
            listOf(R.id.sk_app_update_title, R.id.sk_app_update_description, R.id.sk_app_update_button).map { popup.text(it) })

        popup.click(R.id.sk_app_update_button)
        // The store is opened asynchronously, so the test polls until the application has a
        // started activity before reading it.
        Host.waitUntil { shadowOf(activity.application).peekNextStartedActivity() != null }
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity.application).nextStartedActivity.dataString)
        // waitSent moves the clock until the click event arrives; the show event was tracked
        // before it, so it is then read without waiting.
        assertEquals(1, waitSent("demo_update", "sk_app_update_popup_click").size)
        assertEquals(1, sent("demo_update", "sk_app_update_popup_show").size)
        // The popup has no way out: it stays, and init stays at the remote config step.
        assertTrue(popup.isShowing)
        assertEquals(3, SayKitBridge.getInitStateNumber())
    }
}
