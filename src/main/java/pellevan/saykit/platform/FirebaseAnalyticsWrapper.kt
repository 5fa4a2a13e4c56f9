/*
 * Forwards analytics calls to the Firebase Analytics instance taken when the wrapper is built.
 * Dictionary events are converted to a Bundle and go through the Bundle overload. The app instance
 * ID loads asynchronously and passes through getTrimOrNullIfBlank before reaching the success
 * callback.
 */
package pellevan.saykit.platform

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import pellevan.saykit.util.Dictionary
import pellevan.shared.util.getTrimOrNullIfBlank

internal interface FirebaseAnalyticsWrapper {
    /**
     * Has no members, because Firebase.analytics is reached statically and nothing is injected.
     */
    interface Dependencies

    fun logEvent(name: String, params: Bundle?)
    fun logEvent(name: String, dictionary: Dictionary?)
    fun loadAppInstanceId(onSuccess: (String?) -> Unit, onError: (Throwable) -> Unit)
    fun setUserId(id: String)
    fun setUserProperty(name: String, value: String)
}

internal fun FirebaseAnalyticsWrapper(dependencies: FirebaseAnalyticsWrapper.Dependencies): FirebaseAnalyticsWrapper =
    FirebaseAnalyticsWrapperImpl(dependencies)

private class FirebaseAnalyticsWrapperImpl(dependencies: FirebaseAnalyticsWrapper.Dependencies) :
    FirebaseAnalyticsWrapper,
    FirebaseAnalyticsWrapper.Dependencies by dependencies {
    private val firebaseAnalytics = Firebase.analytics

    override fun logEvent(name: String, dictionary: Dictionary?) {
        logEvent(name, dictionary?.toBundle())
    }

    override fun logEvent(name: String, params: Bundle?) {
        firebaseAnalytics.logEvent(name, params)
    }

    override fun loadAppInstanceId(onSuccess: (String?) -> Unit, onError: (Throwable) -> Unit) {
        // The listeners are added without an executor, so Task runs them on the main thread. A
        // null ID reaches onSuccess as null. A cancelled Task calls neither callback.
        firebaseAnalytics.appInstanceId
            .addOnSuccessListener { onSuccess(it?.getTrimOrNullIfBlank()) }
            .addOnFailureListener { onError(it) }
    }

    override fun setUserId(id: String) {
        firebaseAnalytics.setUserId(id)
    }

    override fun setUserProperty(name: String, value: String) {
        firebaseAnalytics.setUserProperty(name, value)
    }
}
