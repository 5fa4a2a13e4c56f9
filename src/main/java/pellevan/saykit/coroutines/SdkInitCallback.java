/*
 * Resumes a suspended coroutine once the AppLovin SDK finishes initializing, passing the
 * AppLovinSdkConfiguration through safeSuccess. Its constructor accepts any
 * CancellableContinuation, not only the implementation class.
 */
package pellevan.saykit.coroutines;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import kotlinx.coroutines.CancellableContinuation;

import pellevan.saykit.util.CancellableContinuationKt;

public final class SdkInitCallback implements AppLovinSdk.SdkInitializationListener {

    public final CancellableContinuation continuation;

    public SdkInitCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        CancellableContinuationKt.safeSuccess(this.continuation, appLovinSdkConfiguration);
    }
}
