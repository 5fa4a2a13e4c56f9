/*
 * Forwards calls to the static FacebookSdk API, so the state lives in the SDK and not in this
 * object. setInitEnabled(true) calls fullyInitialize, while false does nothing. setDebugEnabled
 * switches APP_EVENTS logging and the SDK debug flag on or off together.
 */
package pellevan.saykit.platform

import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior

internal interface FacebookSdkWrapper {
    interface Dependencies {
        val context: Context
    }

    val appId: String
    fun initialize()
    val isInitialized: Boolean
    fun setDebugEnabled(enabled: Boolean)
    fun setInitEnabled(enabled: Boolean)
}

internal fun FacebookSdkWrapper(dependencies: FacebookSdkWrapper.Dependencies): FacebookSdkWrapper =
    FacebookSdkWrapperImpl(dependencies)

private class FacebookSdkWrapperImpl(dependencies: FacebookSdkWrapper.Dependencies) :
    FacebookSdkWrapper,
    FacebookSdkWrapper.Dependencies by dependencies {
    // Read from the SDK on each access, not cached.
    override val appId: String
        get() = FacebookSdk.getApplicationId()

    // Serializes concurrent initialize calls made through this wrapper instance. Calls that go to
    // FacebookSdk directly are not covered by this lock.
    @Synchronized
    override fun initialize() {
        FacebookSdk.sdkInitialize(context)
    }

    override val isInitialized: Boolean
        get() = FacebookSdk.isInitialized()

    override fun setDebugEnabled(enabled: Boolean) {
        if (enabled) {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
            FacebookSdk.setIsDebugEnabled(true)
        } else {
            FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS)
            FacebookSdk.setIsDebugEnabled(false)
        }
    }

    override fun setInitEnabled(enabled: Boolean) {
        if (enabled) {
            FacebookSdk.fullyInitialize()
        }
    }
}
