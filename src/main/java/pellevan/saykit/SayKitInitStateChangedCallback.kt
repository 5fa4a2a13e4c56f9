package pellevan.saykit

/**
 * Told each time the init state changes, up to Done.
 */
fun interface SayKitInitStateChangedCallback {
    fun invoke(state: SayKitInitState)
}
