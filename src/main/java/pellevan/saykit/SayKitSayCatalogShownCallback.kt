package pellevan.saykit

/**
 * Told when the say catalogue has been shown, with its placement.
 */
fun interface SayKitSayCatalogShownCallback {
    fun invoke(placement: String)
}
