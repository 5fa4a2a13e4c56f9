package pellevan.saykit

/**
 * Gets the push notification token once it is known.
 */
fun interface SayKitNotificationTokenReceivedCallback {
    fun invoke(token: String)
}
