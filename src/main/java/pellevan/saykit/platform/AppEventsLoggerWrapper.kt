/*
 * Wraps the Facebook app events logger. Building the wrapper initializes the SDK through
 * FacebookSdkWrapper before it creates the logger. Every logged event gets a version parameter
 * added before it reaches the logger. The Dictionary overloads convert to a Bundle and delegate to
 * the matching Bundle overloads.
 */
package pellevan.saykit.platform

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import pellevan.saykit.util.Dictionary

internal interface AppEventsLoggerWrapper {
    interface Dependencies {
        val context: Context
        val facebookSdkWrapper: FacebookSdkWrapper
    }

    fun flush()
    fun logEvent(name: String, params: Bundle?)
    fun logEvent(name: String, dictionary: Dictionary?)
    fun logEvent(name: String, valueToSum: Double, params: Bundle?)
    fun logEvent(name: String, valueToSum: Double, dictionary: Dictionary?)
}

internal fun AppEventsLoggerWrapper(dependencies: AppEventsLoggerWrapper.Dependencies): AppEventsLoggerWrapper =
    AppEventsLoggerWrapperImpl(dependencies)

private class AppEventsLoggerWrapperImpl(
    dependencies: AppEventsLoggerWrapper.Dependencies,
) : AppEventsLoggerWrapper,
    AppEventsLoggerWrapper.Dependencies by dependencies {
    // Created during construction, so the SDK initialization in createAppEventsLogger runs once
    // per wrapper, before any log or flush call.
    private val appEventsLogger = createAppEventsLogger()

    private fun createAppEventsLogger(): AppEventsLogger {
        facebookSdkWrapper.initialize()
        return AppEventsLogger.newLogger(context)
    }

    override fun flush() {
        appEventsLogger.flush()
    }

    override fun logEvent(name: String, params: Bundle?) {
        // A null params gets a fresh Bundle. A passed Bundle is changed in place, so the caller's
        // bundle also gains the version key, and any version value it already held is overwritten.
        val bundle = params ?: Bundle()
        bundle.putString("version", "a2")
        appEventsLogger.logEvent(name, bundle)
    }

    override fun logEvent(name: String, dictionary: Dictionary?) {
        logEvent(name, dictionary?.toBundle())
    }

    override fun logEvent(name: String, valueToSum: Double, params: Bundle?) {
        // Same in-place handling as the overload without valueToSum; the sum is passed to the
        // logger alongside the bundle.
        val bundle = params ?: Bundle()
        bundle.putString("version", "a2")
        appEventsLogger.logEvent(name, valueToSum, bundle)
    }

    override fun logEvent(name: String, valueToSum: Double, dictionary: Dictionary?) {
        logEvent(name, valueToSum, dictionary?.toBundle())
    }
}
