/*
 * Keeps the user's GDPR consent flag and the time it was set, holding both in fields and in the
 * injected Storage. The constructor loads the stored values. grant and revoke write storage first
 * and then the fields, so later getter calls read from memory without touching storage.
 */
package pellevan.saykit.feature.consent;

import pellevan.saykit.common.Storage;
import pellevan.saykit.platform.Logger;
import pellevan.shared.platform.CurrentDuration;

public final class ConsentStorageImpl implements ConsentStorage, ConsentStorage.Dependencies {
    public final ConsentStorage.Dependencies dependencies;

    public boolean granted;
    public int timestamp;

    public ConsentStorageImpl(ConsentStorage.Dependencies dependencies) {
        this.dependencies = dependencies;

        this.granted = getStorage().getGdprGranted();
        this.timestamp = getStorage().getGdprTimestamp();

        // A stored timestamp of zero is replaced with DEFAULT_TIMESTAMP and written back, so from
        // then on both the field and storage hold that value.
        if (this.getTimestamp() == 0) {
            this.updateTimestamp(ConsentStorageKt.DEFAULT_TIMESTAMP);
        }
    }

    public final void updateTimestamp(int timestamp) {
        getStorage().setGdprTimestamp(timestamp);
        this.timestamp = timestamp;
    }

    @Override
    public final boolean getGranted() {
        return this.granted;
    }

    @Override
    public final int getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final void grant() {
        getLogger().logDebug("[ConsentStorage][grant]");
        getStorage().setGdprGranted(true);
        this.granted = true;
        // The grant time is the current duration converted to whole seconds and then narrowed to
        // int.
        this.updateTimestamp((int) ConsentStorageKt.getInWholeSeconds(getCurrentDuration().getValue()));
    }

    @Override
    public final void revoke() {
        getLogger().logDebug("[ConsentStorage][revoke]");
        getStorage().setGdprGranted(false);
        this.granted = false;
        // Revoking resets the timestamp to the same DEFAULT_TIMESTAMP the constructor uses for a
        // zero value, rather than recording when consent was revoked.
        this.updateTimestamp(ConsentStorageKt.DEFAULT_TIMESTAMP);
    }

    @Override
    public final CurrentDuration getCurrentDuration() {
        return dependencies.getCurrentDuration();
    }

    @Override
    public final Logger getLogger() {
        return dependencies.getLogger();
    }

    @Override
    public final Storage getStorage() {
        return dependencies.getStorage();
    }
}
