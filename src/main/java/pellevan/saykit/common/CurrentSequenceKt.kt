/*
 * Hands out increasing sequence numbers per event, with the app-exit event pinned to a fixed
 * value.
 */
package pellevan.saykit.common

private const val APP_EXIT_SEQUENCE = 9

fun CurrentSequence(): CurrentSequence = object : CurrentSequence {
    private var sequence = 0

    private val nextSequence: Int
        @Synchronized get() {
            // Skips 9, which is reserved for sk_app_exit, so the numbers run 7, 8, 10.
            sequence = if (sequence == 8) 10 else sequence + 1
            return sequence
        }

    override fun get(eventName: String): Int {
        return if (eventName == "sk_app_exit") APP_EXIT_SEQUENCE else nextSequence
    }
}
