/*
 * Sends ad revenue and in-app purchase revenue to Facebook as purchase events, with each path
 * switched by remote config runtime flags. Ad CPMs are either sent one at a time or added to a
 * running sum that is saved in PlayerPrefs. Initialize loads that saved sum and sends it on every
 * Nth app start. Initialize should run before TrackCPM, or the setter will write over the saved
 * sum.
 */
package pellevan.saykit.domain

import pellevan.saykit.SKManager
import pellevan.saykit.unity.PlayerPrefs
import pellevan.saykit.util.toStringWithDot

/**
 * Handles FB purchase event tracking according to Remote Config (rc.runtime)
 */
internal object FBPurchaseManager {
    private val SAYKIT_FB_PURCHASE_CPM_SUM = "SAYKIT_FB_PURCHASE_CPM_SUM"

    private var cpmSumValue = 0.0f

    /**
     * The setter saves every change, so the sum survives restarts.
     */
    private var cpmSum: Float
        get() = cpmSumValue
        set(value) {
            cpmSumValue = value
            PlayerPrefs.SetFloat(SAYKIT_FB_PURCHASE_CPM_SUM, value)
        }

    fun Initialize() {
        if (SKManager.remoteConfig.runtime.disable_fb_purchase_manager == 1) {
            return
        }

        if (SKManager.remoteConfig.runtime.fb_purchase_ads_revenue == 1 &&
            SKManager.remoteConfig.runtime.fb_purchase_ads_revenue_session > 0
        ) {
            cpmSumValue = PlayerPrefs.GetFloat(SAYKIT_FB_PURCHASE_CPM_SUM)
            // With a session value of 3, starts 3 and 6 send the sum and start 7 does not; the sum
            // then resets to zero.
            if (AnalyticsEvent.startCount % SKManager.remoteConfig.runtime.fb_purchase_ads_revenue_session == 0 &&
                cpmSum > 0.0f
            ) {
                ExternalEventManager.TrackFacebookPurchaseEvent(cpmSum, "USD")
                AnalyticsEvent.trackEvent("fb_cpm_sum", 0, 0, 0, 0, cpmSum.toStringWithDot())
                cpmSum = 0.0f
            }
        }
    }

    fun TrackCPM(cpm: Float) {
        if (SKManager.remoteConfig.runtime.disable_fb_purchase_manager == 1) {
            return
        }

        if (SKManager.remoteConfig.runtime.fb_purchase_ads_revenue == 1 && cpm > 0.0f) {
            // A positive session count batches CPMs; zero or negative sends each one at once.
            if (SKManager.remoteConfig.runtime.fb_purchase_ads_revenue_session > 0) {
                cpmSum += cpm
            } else {
                ExternalEventManager.TrackFacebookPurchaseEvent(cpm, "USD")
            }
        }
    }

    fun TrackPurchase(price: Float, currencyCode: String) {
        if (SKManager.remoteConfig.runtime.disable_fb_purchase_manager == 1) {
            return
        }

        if (SKManager.remoteConfig.runtime.fb_purchase_iap_revenue == 1) {
            ExternalEventManager.TrackFacebookPurchaseEvent(price, currencyCode)
        }
    }
}
