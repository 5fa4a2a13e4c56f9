/*
 * Forwards consent decisions to the ad mediation layer. grant and revoke each write a debug log
 * line and then call the matching GDPR consent method on the shared MaxMediationWrapper instance.
 * The logger comes from the injected dependencies, which this class also exposes through its own
 * getter.
 */
package pellevan.saykit.feature.consent;

import pellevan.saykit.domain.MaxMediationWrapper;
import pellevan.saykit.platform.Logger;

public final class ConsentMediationImpl implements ConsentMediation, ConsentMediation.Dependencies {
    public final ConsentMediation.Dependencies dependencies;

    public ConsentMediationImpl(ConsentMediation.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final void grant() {
        getLogger().logDebug("[ConsentMediation][grant]");
        MaxMediationWrapper.INSTANCE.grantGdprConsent();
    }

    @Override
    public final void revoke() {
        getLogger().logDebug("[ConsentMediation][revoke]");
        MaxMediationWrapper.INSTANCE.revokeGdprConsent();
    }

    @Override
    public final Logger getLogger() {
        return dependencies.getLogger();
    }
}
