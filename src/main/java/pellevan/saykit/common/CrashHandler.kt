/*
 * Declares a way to register a callback for uncaught exceptions.
 */
package pellevan.saykit.common

interface CrashHandler {
    fun start(callback: (Throwable) -> Unit)
}
