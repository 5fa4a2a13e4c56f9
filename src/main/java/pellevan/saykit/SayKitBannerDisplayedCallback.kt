package pellevan.saykit

/**
 * Gets the JSON describing a displayed banner ad.
 */
fun interface SayKitBannerDisplayedCallback {
    fun invoke(json: String?)
}
