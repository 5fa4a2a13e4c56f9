package pellevan.saykit

/**
 * Told when an interstitial closes, or when none could be shown.
 */
fun interface SayKitInterstitialClosedCallback {
    fun invoke()
}
