package pellevan.saykit

/**
 * Gets the JSON describing a displayed interstitial ad.
 */
fun interface SayKitInterstitialDisplayedCallback {
    fun invoke(json: String?)
}
