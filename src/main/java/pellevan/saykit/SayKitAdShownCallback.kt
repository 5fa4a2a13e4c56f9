package pellevan.saykit

/**
 * Told after an ad was shown: its type, the time it was shown, the network and the creative id.
 */
fun interface SayKitAdShownCallback {
    fun invoke(adType: String, time: String, network: String, creativeId: String)
}
