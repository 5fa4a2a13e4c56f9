/*
 * Forwards the Firebase push token to Adjust and to NotificationManager. On service creation it
 * asks the wrapper for the current token, and each later token that Firebase issues through
 * onNewToken is passed on the same way.
 */
package pellevan.saykit.feature.push

import com.adjust.sdk.Adjust
import com.google.firebase.messaging.FirebaseMessagingService
import pellevan.saykit.ServiceLocator
import pellevan.saykit.domain.NotificationManager
import pellevan.saykit.platform.FirebaseMessagingWrapper

internal class MessagingService: FirebaseMessagingService() {
    private val firebaseMessagingWrapper: FirebaseMessagingWrapper by ServiceLocator.firebaseMessagingWrapper

    private fun update(token: String?) {
        // A null token is dropped here, so Adjust never receives one.
        if (token == null) {
            return
        }
        Adjust.setPushToken(token, applicationContext)
    }

    override fun onCreate() {
        super.onCreate()
        // Load errors are ignored, so Adjust gets a token only on a successful load or a later
        // onNewToken.
        firebaseMessagingWrapper.loadToken(onSuccess = ::update, onError = {})
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        update(token)
        NotificationManager.onNewToken(token)
    }
}
