package pellevan.saykit

/**
 * Gets the JSON describing the revenue paid for an interstitial ad.
 */
fun interface SayKitInterstitialRevenuePaidCallback {
    fun invoke(json: String?)
}
