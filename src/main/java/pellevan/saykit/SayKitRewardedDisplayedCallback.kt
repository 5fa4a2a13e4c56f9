package pellevan.saykit

/**
 * Gets the JSON describing a displayed rewarded ad.
 */
fun interface SayKitRewardedDisplayedCallback {
    fun invoke(json: String?)
}
