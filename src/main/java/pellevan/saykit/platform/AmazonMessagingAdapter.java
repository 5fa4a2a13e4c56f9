/*
 * Messaging manager that accepts registration, unregistration, message and error callbacks but
 * ignores them all, and exposes an event flow that completes without emitting anything. Only the
 * logger comes from the wrapped dependencies.
 */
package pellevan.saykit.platform;

import android.content.Intent;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class AmazonMessagingAdapter implements AmazonMessagingManager, AmazonMessagingManager.Dependencies {

    public final Dependencies delegate;
    public final Flow events;

    public AmazonMessagingAdapter(Dependencies delegate) {
        this.delegate = delegate;
        // Created once in the constructor, so every getEvents call returns the same empty flow.
        this.events = FlowKt.emptyFlow();
    }

    @Override
    public final Flow getEvents() {
        return this.events;
    }

    @Override
    public final void onRegistered(String registrationId) {
    }

    @Override
    public final void onUnregistered(String registrationId) {
    }

    @Override
    public final void onMessage(Intent intent) {
    }

    @Override
    public final void onRegistrationError(String error) {
    }

    @Override
    public final Logger getLogger() {
        return this.delegate.getLogger();
    }
}
