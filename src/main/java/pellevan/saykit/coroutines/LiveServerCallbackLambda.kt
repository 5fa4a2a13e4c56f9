package pellevan.saykit.coroutines

import pellevan.saykit.SayKitRequestLiveServerCallback
import pellevan.shared.util.emptyString

/**
 * Answers the live server callback with an empty string.
 */
internal class LiveServerCallbackLambda(
    private val callback: SayKitRequestLiveServerCallback,
) {
    /**
     * Calls the callback on the calling thread, once per invoke.
     */
    operator fun invoke() {
        callback.invoke(
            emptyString,
)
    }
}
