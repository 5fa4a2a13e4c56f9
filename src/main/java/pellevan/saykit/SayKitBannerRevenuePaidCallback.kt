package pellevan.saykit

/**
 * Gets the JSON describing the revenue paid for a banner ad.
 */
fun interface SayKitBannerRevenuePaidCallback {
    fun invoke(json: String?)
}
