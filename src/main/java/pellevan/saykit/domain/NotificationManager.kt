/*
 * Gets a push-notification token and reports every outcome to analytics and to an optional
 * callback. On Android 13 and later, Init may first need the notification permission before it can
 * load a token. load asks the messaging wrapper for a token, and onNewToken replaces it later.
 * Every path ends in callNotificationTokenReceivedCallback, which reads the shared token field and
 * runs the callback on the work coroutine scope. The token field is written only by load's success
 * handler and by onNewToken.
 */
package pellevan.saykit.domain

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID
import pellevan.saykit.SayKitNotificationTokenReceivedCallback
import pellevan.saykit.ServiceLocator
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.GameActivity
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.FirebaseMessagingWrapper
import pellevan.saykit.platform.Logger

internal object NotificationManager {

    /**
     * Each dependency comes from a ServiceLocator delegate rather than being passed in, so the
     * object has no constructor inputs.
     */
    private val context: Application by ServiceLocator.context
    private val coroutineScopeWork: CoroutineScope by ServiceLocator.coroutineScopeWork
    val eventsTracker: EventsTracker by ServiceLocator.eventsTracker
    val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper by ServiceLocator.firebaseCrashlyticsWrapper
    private val firebaseMessagingWrapper: FirebaseMessagingWrapper by ServiceLocator.firebaseMessagingWrapper
    private val gameActivity: GameActivity by ServiceLocator.gameActivity
    val logger: Logger by ServiceLocator.logger

    /**
     * Null until a load succeeds or onNewToken runs; a successful load that returns null sets it
     * back to null.
     */
    private var token: String? = null

    /**
     * Callers and the callback get "" instead of null when no token is held.
     */
    val notificationToken: String
        get() = token ?: ""

    /**
     * Read when the launched coroutine runs, not when the outcome happens; if it is null, outcomes
     * are only logged and tracked.
     */
    var notificationTokenReceivedCallback: SayKitNotificationTokenReceivedCallback? = null

    /**
     * Three cases. Below API 33 there is no runtime notification permission, so it loads directly.
     * If the permission is already granted, it also loads directly. Otherwise it waits for the
     * activity and either treats the permission as denied or asks for it. It suspends only in that
     * last case.
     */
    suspend fun Init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            load()
        } else if (context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            load()
        } else {
            // Suspends until the game activity exists, because both the rationale check and the
            // permission launcher need an activity.
            val activity = gameActivity.waitActivityCreated()
            // A true result means the user has already refused once, so this path records a denial
            // without showing the system dialog again.
            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                eventsTracker.track(
                    "notification_token",
                    paramInt1 = 1,
                    paramString1 = "",
                    paramString2 = "Denied"
                )
                callNotificationTokenReceivedCallback()
            } else {
                (activity as ActivityResultRegistryOwner).activityResultRegistry
                    .register(
                        UUID.randomUUID().toString(),
                        ActivityResultContracts.RequestPermission()
                    ) { isGranted ->
                        if (isGranted) {
                            load()
                        } else {
                            eventsTracker.track(
                                "notification_token",
                                paramInt1 = 1,
                                paramString1 = "",
                                paramString2 = "Denied"
                            )
                            callNotificationTokenReceivedCallback()
                        }
                    }.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Every outcome ends in exactly one callback call. paramInt1 is 0 for a token, 1 for a null
     * token, 2 for an error.
     */
    private fun load() {
        // The result comes back through one of the two lambdas. A null token counts as a denial
        // with paramInt1 1, not as an error.
        firebaseMessagingWrapper.loadToken(
            onSuccess = { newToken ->
                token = newToken
                val message = "[NotificationManager] token=${newToken}"
                if (newToken == null) {
                    logger.logWarning(message)
                    eventsTracker.track(
                        "notification_token",
                        paramInt1 = 1,
                        paramString1 = "",
                        paramString2 = "Denied"
                    )
                } else {
                    logger.logDebug(message)
                    eventsTracker.track(
                        "notification_token",
                        paramInt1 = 0,
                        paramString1 = newToken,
                        paramString2 = "Authorized"
                    )
                }
                callNotificationTokenReceivedCallback()
            },
            onError = { e ->
                logger.logError("[NotificationManager]", e)
                eventsTracker.track(
                    "notification_token",
                    paramInt1 = 2,
                    paramString1 = "",
                    paramString2 = "Denied"
                )
                callNotificationTokenReceivedCallback()
            }
        )
    }

    /**
     * A new token from the messaging service replaces the held one and goes to the callback.
     */
    fun onNewToken(newToken: String) {
        // Unlike load's outcomes, a refreshed token is not sent to eventsTracker.
        token = newToken
        callNotificationTokenReceivedCallback()
    }

    private fun callNotificationTokenReceivedCallback() {
        // Takes the token now, so the callback gets the value from this outcome even if token
        // changes before the coroutine runs.
        val token = notificationToken
        val message = "[NotificationManager][callNotificationTokenReceivedCallback] token=${token}"
        logger.logDebug(message)
        // Hands the token to the registered callback on the work scope
        coroutineScopeWork.launch {
            // Catches Throwable so a failing callback is logged and recorded and does not escape
            // into the work scope.
            try {
                notificationTokenReceivedCallback?.invoke(token)
            } catch (e: Throwable) {
                logger.logError(message, e)
                firebaseCrashlyticsWrapper.recordException(e)
            }
        }
    }
}
