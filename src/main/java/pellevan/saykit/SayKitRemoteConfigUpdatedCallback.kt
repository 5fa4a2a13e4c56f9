package pellevan.saykit

/**
 * Told when a new remote config has been applied.
 */
fun interface SayKitRemoteConfigUpdatedCallback {
    fun invoke()
}
