package pellevan.saykit

/**
 * Gets the purchase checker's raw JSON answer, or "" when the check failed.
 */
fun interface SayKitInAppProductCallback {
    fun invoke(json: String)
}
