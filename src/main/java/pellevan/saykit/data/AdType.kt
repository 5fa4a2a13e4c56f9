package pellevan.saykit.data

/**
 * The kind of full-screen ad being shown, None when no ad is on screen.
 */
enum class AdType {
    None,
    Interstitial,
    Rewarded,
}
