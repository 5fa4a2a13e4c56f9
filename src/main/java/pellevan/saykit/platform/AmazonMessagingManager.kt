/*
 * Declares a messaging contract with callbacks for incoming intents, registration, registration
 * errors and unregistration, plus a flow of events for the two registration outcomes.
 */
package pellevan.saykit.platform

import android.content.Intent
import kotlinx.coroutines.flow.Flow

internal interface AmazonMessagingManager {
    sealed interface Event {
        class OnRegistered(val registrationId: String) : Event
        class OnRegistrationError(val errorId: String) : Event
    }

    interface Dependencies {
        val logger: Logger
    }

    val events: Flow<Event>

    fun onMessage(intent: Intent)
    fun onRegistered(registrationId: String)
    fun onRegistrationError(errorId: String)
    fun onUnregistered(registrationId: String)
}

/**
 * Returns an AmazonMessagingAdapter built from the given dependencies.
 */
internal fun AmazonMessagingManager(
    dependencies: AmazonMessagingManager.Dependencies,
): AmazonMessagingManager = AmazonMessagingAdapter(dependencies)
