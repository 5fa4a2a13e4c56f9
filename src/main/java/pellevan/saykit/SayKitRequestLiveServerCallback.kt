package pellevan.saykit

/**
 * Gets the live server's response to one request, or "" when the request failed.
 */
fun interface SayKitRequestLiveServerCallback {
    fun invoke(response: String)
}
