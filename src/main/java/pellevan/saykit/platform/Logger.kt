/*
 * Defines a small logging interface and a factory that returns an implementation writing to
 * Android's Log at debug, warning and error levels. Output is off until setEnabled(true) is
 * called, and every method checks that flag first and returns silently while it is false.
 */
package pellevan.saykit.platform

import android.util.Log

interface Logger {
    fun setEnabled(enabled: Boolean)
    fun logDebug(message: String)
    fun logWarning(message: String)
    fun logWarning(message: String, throwable: Throwable)
    fun logError(message: String)
    fun logError(message: String, throwable: Throwable)
}

fun Logger() = object : Logger{
    private var isEnabled: Boolean = false

    // The tag is rebuilt on each read, so it names the thread that logs each message rather than
    // the thread that created the logger.
    private val tag: String
        get() = "[SayKit][${Thread.currentThread().name}]"

    override fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun logDebug(message: String) {
        if (!isEnabled) return
        Log.d(tag, message)
    }

    override fun logWarning(message: String) {
        if (!isEnabled) return
        Log.w(tag, message)
    }

    override fun logWarning(message: String, throwable: Throwable) {
        if (!isEnabled) return
        Log.w(tag, message, throwable)
    }

    override fun logError(message: String) {
        if (!isEnabled) return
        Log.e(tag, message)
    }

    override fun logError(message: String, throwable: Throwable) {
        if (!isEnabled) return
        Log.e(tag, message, throwable)
    }
}
