package pellevan.saykit

/**
 * Told when a rewarded ad closes; rewarded is true only when the reward was earned.
 */
fun interface SayKitRewardedClosedCallback {
    fun invoke(rewarded: Boolean)
}
