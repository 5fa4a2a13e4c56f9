package pellevan.saykit.domain

import android.os.Bundle
import com.facebook.appevents.AppEventsConstants
import com.google.firebase.analytics.FirebaseAnalytics
import pellevan.saykit.SKManager
import pellevan.saykit.ServiceLocator
import pellevan.saykit.common.AppInstanceIdTracker
import pellevan.saykit.common.DeviceInfo
import pellevan.saykit.common.SdkInfo
import pellevan.saykit.common.SdkVersions
import pellevan.saykit.platform.AppEventsLoggerWrapper
import pellevan.saykit.platform.FacebookSdkWrapper
import pellevan.saykit.platform.FirebaseAnalyticsWrapper
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.shared.common.CurrentDateTime

/**
 * Routes SayKit events to Crashlytics, Firebase Analytics and the Facebook app events logger
 * through the wrappers from ServiceLocator.
 */
internal object ExternalEventManager {
    private val appEventsLoggerWrapper: AppEventsLoggerWrapper by ServiceLocator.appEventsLoggerWrapper
    private val appInstanceIdTracker: AppInstanceIdTracker by ServiceLocator.appInstanceIdTracker
    private val currentDateTime: CurrentDateTime by ServiceLocator.currentDateTime
    private val deviceInfo: DeviceInfo by ServiceLocator.deviceInfo
    private val facebookSdkWrapper: FacebookSdkWrapper by ServiceLocator.facebookSdkWrapper
    private val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper by ServiceLocator.firebaseAnalyticsWrapper
    private val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper by ServiceLocator.firebaseCrashlyticsWrapper
    private val sdkInfo: SdkInfo by ServiceLocator.sdkInfo
    private val sdkVersions: SdkVersions by ServiceLocator.sdkVersions

    /**
     * Only PingFacebook sets this. Until then every Facebook tracking call drops its event and
     * reports em_error, while the Firebase calls never check it.
     */
    private var _facebookInitialized = false

    /**
     * Errors go out as an ordinary em_error analytics event, with the four numeric fields left at
     * zero.
     */
    private fun ReportError(error: String) {
        AnalyticsEvent.trackEvent("em_error", 0, 0, 0, 0, error)
    }

    fun Init() {
        // Access the lazy wrappers so they get created.
        appEventsLoggerWrapper
        firebaseAnalyticsWrapper

        // These keys are set once per Init, so start_time is the time Init ran.
        firebaseCrashlyticsWrapper.setCustomKey("device", deviceInfo.name)
        firebaseCrashlyticsWrapper.setCustomKey("start_time", currentDateTime.value)
        firebaseCrashlyticsWrapper.setCustomKey("saykit_version", sdkInfo.name)
        firebaseCrashlyticsWrapper.setCustomKey("saypromo_version", sdkVersions.sayPromo)
    }

    /**
     * Save Logs in Crashlytics
     * @param message Message
     */
    fun LogCrashlytics(message: String) {
        firebaseCrashlyticsWrapper.log(message)
    }

    /**
     * Save Exception Info in Crashlytics
     * @param exception Exception
     */
    fun LogCrashlyticsException(exception: Throwable) {
        firebaseCrashlyticsWrapper.recordException(exception)
    }

    /**
     * Send activation event in Facebook
     */
    fun PingFacebook() {
        // Both flags on would put in-app and ad revenue into the same purchase event. This only
        // reports it and still goes on to ping.
        if (SKManager.remoteConfig.runtime.fb_purchase_iap_revenue == 1 &&
            SKManager.remoteConfig.runtime.fb_purchase_ads_revenue == 1
        ) {
            ReportError("Facebook is trying to send inapp and ad revenue in purchase event.")
        }

        SayKitDebug.Log("Pinging Facebook")

        // Facebook SDK init is enabled before the activation event is logged. The flag is set only
        // after both steps.
        facebookSdkWrapper.setInitEnabled(true)
        appEventsLoggerWrapper.logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP, null as Bundle?)

        _facebookInitialized = true
    }

    /**
     * Add extra info to crashlytic
     * @param paramName param name
     * @param paramValue param value
     */
    fun SetCrashlyticsParam(paramName: String, paramValue: String) {
        firebaseCrashlyticsWrapper.setCustomKey(paramName, paramValue)
    }

    /**
     * Set Firebase user property
     * @param key property key
     * @param value property value
     */
    fun SetFirebaseUserProperty(key: String, value: String) {
        firebaseAnalyticsWrapper.setUserProperty(key, value)
    }

    /**
     * Send events to Facebook
     * @param eventName Event Name
     * @param eventParamString Event Data
     */
    fun TrackFacebookEvent(eventName: String, eventParamString: String) {
        if (!_facebookInitialized) {
            ReportError("Facebook is not initialized. trackFacebookEvent:$eventName")
            return
        }

        val paramBundle = Bundle()
        // The whole parameter string travels as one "extra" value and is not split into separate
        // parameters.
        paramBundle.putString("extra", eventParamString)
        appEventsLoggerWrapper.logEvent(eventName, paramBundle)
    }

    /**
     * Send purchase event to Facebook
     * @param price price
     * @param currencyCode currency code
     */
    fun TrackFacebookPurchaseEvent(price: Float, currencyCode: String) {
        if (!_facebookInitialized) {
            ReportError("Facebook is not initialized. trackFacebookPurchaseEvent:$price")
            return
        }

        val bundle = Bundle()
        bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product")
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currencyCode)
        // The price is sent as the event's value sum and is then flushed, so the purchase does not
        // wait in the logger's queue.
        appEventsLoggerWrapper.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, price.toDouble(), bundle)
        appEventsLoggerWrapper.flush()
    }

    /**
     * Send Firebase Ad Impression event
     * @param networkName network
     * @param adUnitId ad unit id
     * @param adFormat ad format
     * @param cpm cpm
     */
    fun TrackFirebaseAdImpressionEvent(networkName: String, adUnitId: String, adFormat: String, cpm: Float) {
        // A cpm of zero or below is never sent. The value is always labelled USD.
        if (SKManager.remoteConfig.runtime.disable_firebase_ad_impression == 0 && cpm > 0) {
            val paramBundle = Bundle()

            paramBundle.putDouble(FirebaseAnalytics.Param.VALUE, cpm.toDouble())
            paramBundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
            // The ad detail keys are added only when this flag is 1, and ad_platform is always
            // "appLovin".
            if (SKManager.remoteConfig.runtime.firebase_ad_impression_full_data == 1) {
                paramBundle.putString("ad_format", adFormat)
                paramBundle.putString("ad_platform", "appLovin")
                paramBundle.putString("ad_source", networkName)
                paramBundle.putString("ad_unit_name", adUnitId)
            }

            firebaseAnalyticsWrapper.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, paramBundle)
        }
    }

    /**
     * Send events to Firebase
     * @param eventName Event Name
     * @param eventParamString Event Data
     */
    fun TrackFirebaseEvent(eventName: String, eventParamString: String) {
        val paramBundle = Bundle()
        paramBundle.putString("extra", eventParamString)
        firebaseAnalyticsWrapper.logEvent(eventName, paramBundle)
    }

    /**
     * Send events to Firebase
     * @param eventName Event Name
     * @param eventParam Event Data (float)
     */
    fun TrackFirebaseEventWithValue(eventName: String, eventParam: Float) {
        val paramBundle = Bundle()
        paramBundle.putFloat(FirebaseAnalytics.Param.VALUE, eventParam)

        // Only "ads_earnings" gets a currency. Other names send a bare value.
        when (eventName) {
            "ads_earnings" -> paramBundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
        }

        firebaseAnalyticsWrapper.logEvent(eventName, paramBundle)
    }

    /**
     * Track the Firebase app instance id
     */
    fun TrackFirebaseId() {
        appInstanceIdTracker.track()
    }

    /**
     * Send events to Facebook
     * @param eventName event name
     * @param valueToSum value to sum
     * @param parameters parameters
     */
    fun TrackFullFacebookEvent(
        eventName: String,
        valueToSum: Float = 0f,
        parameters: Bundle? = null
    ) {
        if (!_facebookInitialized) {
            ReportError("Facebook is not initialized. trackFacebookEvent:$eventName")
            return
        }

        // A zero value is treated as "no value", so an event with a real zero sum is logged
        // without a value sum.
        if (valueToSum == 0.0f) {
            appEventsLoggerWrapper.logEvent(eventName, parameters)
        } else {
            appEventsLoggerWrapper.logEvent(eventName, valueToSum.toDouble(), parameters)
        }
    }

    /**
     * Send Firebase event
     * @param eventName event name
     * @param valueToSum value to sum
     * @param parameters parameters
     */
    fun TrackFullFirebaseEvent(eventName: String, valueToSum: Float = 0f, parameters: Bundle? = null) {
        // A caller's bundle is reused rather than copied, so VALUE is written into the caller's
        // own object.
        val paramBundle = parameters ?: Bundle()

        if (valueToSum != 0.0f) {
            paramBundle.putFloat(FirebaseAnalytics.Param.VALUE, valueToSum)
        }

        firebaseAnalyticsWrapper.logEvent(eventName, paramBundle)
    }
}
