/*
 * Fetches the Firebase Cloud Messaging registration token asynchronously and hands it to
 * callbacks. The token first passes through getTrimOrNullIfBlank, so a null token reaches
 * onSuccess as null.
 */
package pellevan.saykit.platform

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import kotlinx.coroutines.CoroutineScope
import pellevan.shared.util.getTrimOrNullIfBlank

internal interface FirebaseMessagingWrapper {
    interface Dependencies {
        val amazonMessagingManager: AmazonMessagingManager
        val context: Context
        val coroutineScopeLogic: CoroutineScope
    }

    fun loadToken(onSuccess: (String?) -> Unit, onError: (Throwable) -> Unit)
}

internal fun FirebaseMessagingWrapper(dependencies: FirebaseMessagingWrapper.Dependencies): FirebaseMessagingWrapper =
    FirebaseMessagingWrapperImpl(dependencies)

private class FirebaseMessagingWrapperImpl(dependencies: FirebaseMessagingWrapper.Dependencies) :
    FirebaseMessagingWrapper,
    FirebaseMessagingWrapper.Dependencies by dependencies {
    private val firebaseMessaging = Firebase.messaging

    override fun loadToken(onSuccess: (String?) -> Unit, onError: (Throwable) -> Unit) {
        // Each call starts a new token request. At most one callback runs per request, and neither
        // runs if the Task is cancelled.
        firebaseMessaging.token
            .addOnSuccessListener { onSuccess(it?.getTrimOrNullIfBlank()) }
            .addOnFailureListener { onError(it) }
    }
}
