/*
 * A Throwable subclass whose message is required and is never null.
 */
package pellevan.saykit.util

class NetworkError(override val message: String) : Throwable(message)
