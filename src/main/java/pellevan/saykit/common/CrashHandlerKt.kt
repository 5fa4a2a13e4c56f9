/*
 * Wraps the default uncaught-exception handler so the callback sees each throwable first, and the
 * earlier handler, if there is one, still runs afterwards.
 */
package pellevan.saykit.common

fun CrashHandler(): CrashHandler = object : CrashHandler {
    override fun start(callback: (Throwable) -> Unit) {
        val originalHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            callback(throwable)
            originalHandler?.uncaughtException(thread, throwable)
        }
    }
}
