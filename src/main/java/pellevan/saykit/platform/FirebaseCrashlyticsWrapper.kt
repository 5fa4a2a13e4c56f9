/*
 * Passes calls straight to the Crashlytics instance held from construction. Log messages, recorded
 * exceptions, custom keys and the user ID all go to it unchanged.
 */
package pellevan.saykit.platform

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

internal interface FirebaseCrashlyticsWrapper {
    interface Dependencies {
        val context: Context
    }

    fun log(message: String)
    fun recordException(throwable: Throwable)
    fun setCustomKey(key: String, value: String)
    fun setUserId(identifier: String)
}

internal fun FirebaseCrashlyticsWrapper(dependencies: FirebaseCrashlyticsWrapper.Dependencies): FirebaseCrashlyticsWrapper =
    FirebaseCrashlyticsWrapperImpl(dependencies)

private class FirebaseCrashlyticsWrapperImpl(dependencies: FirebaseCrashlyticsWrapper.Dependencies) :
    FirebaseCrashlyticsWrapper,
    FirebaseCrashlyticsWrapper.Dependencies by dependencies {
    private val firebaseCrashlytics = Firebase.crashlytics

    override fun log(message: String) {
        firebaseCrashlytics.log(message)
    }

    // Crashlytics stores this as a non-fatal report; the throwable is not rethrown, and the app
    // keeps running.
    override fun recordException(throwable: Throwable) {
        firebaseCrashlytics.recordException(throwable)
    }

    // Setting a key that already exists replaces its earlier value.
    override fun setCustomKey(key: String, value: String) {
        firebaseCrashlytics.setCustomKey(key, value)
    }

    override fun setUserId(identifier: String) {
        firebaseCrashlytics.setUserId(identifier)
    }
}
