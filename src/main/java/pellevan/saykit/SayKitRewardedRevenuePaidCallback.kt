package pellevan.saykit

/**
 * Gets the JSON describing the revenue paid for a rewarded ad.
 */
fun interface SayKitRewardedRevenuePaidCallback {
    fun invoke(json: String?)
}
