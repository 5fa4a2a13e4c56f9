package pellevan.saykit

/**
 * Gets the JSON describing the revenue paid for a interstitial ad.
 */
fun interface SayKitInterstitialRevenuePaidCallback {
    fun invoke(json: String?)
}
