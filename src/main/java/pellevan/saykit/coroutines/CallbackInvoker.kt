package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKitRequestLiveServerCallback

// Hands the live server response to the callback.
internal fun CallbackInvoker(
    callback: SayKitRequestLiveServerCallback,
    response: String,
): suspend CoroutineScope.() -> Unit = {
    callback.invoke(response)
}
