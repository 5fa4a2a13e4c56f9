/*
 * Checks the rate-app flow in two classes, each with its own host start. Within one start, the
 * first accepted popup of either kind sets the rate status, and every later popup is refused. The
 * review flow is shown once on the host activity and sent as rate_app with param1 0 and an empty
 * extra. The custom popup sends its star count with extra custom and opens nothing.
 */
package pellevan.saykit

import com.google.android.play.core.review.ReviewManagerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pellevan.bridge.unity.SayKitBridge
import pellevan.example.Host

@RunWith(RobolectricTestRunner::class)
class RateAppTest {
    @Test
    fun showRateAppPopupRunsTheReviewFlowOnceAndTheStatusReportsIt() = with(PopupHost) {
        val activity = Host.start()
        assertFalse(SayKitBridge.getRateAppStatus())
        assertTrue(SayKitBridge.showRateAppPopup())
        assertTrue(SayKitBridge.getRateAppStatus())
        // Once rated, both the review flow and the custom popup are refused.
        assertFalse(SayKitBridge.showRateAppPopup())
        assertFalse(SayKitBridge.showCustomRateAppPopup(5))
        val info = waitSent("demo", "sk_info") { it.any { it.get("extra").asString.startsWith("[RateAppManager]") } }
        assertEquals(listOf("[RateAppManager] Success"), info.map { it.get("extra").asString }.filter { it.startsWith("[RateAppManager]") })
        assertEquals(listOf(activity), ReviewManagerFactory.shownReviews)
        assertEquals(listOf(0 to ""), sent("demo", "rate_app").map { it.get("param1").asInt to it.get("extra").asString })
    }
}

@RunWith(RobolectricTestRunner::class)
class RateAppCustomTest {
    @Test
    fun customRatingIsRecordedOnceWithItsStarsAndOpensNothing() = with(PopupHost) {
        val activity = Host.start()
        assertTrue(SayKitBridge.showCustomRateAppPopup(5))
        assertTrue(SayKitBridge.getRateAppStatus())
        assertFalse(SayKitBridge.showCustomRateAppPopup(2))
        assertFalse(SayKitBridge.showRateAppPopup())
        val rate = waitSent("demo", "rate_app").single()
        assertEquals(5 to "custom", rate.get("param1").asInt to rate.get("extra").asString)
        // Drains every started activity and checks that none carried a data URI.
        assertTrue(generateSequence { shadowOf(activity.application).nextStartedActivity }.none { it.data != null })
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
    }
}
