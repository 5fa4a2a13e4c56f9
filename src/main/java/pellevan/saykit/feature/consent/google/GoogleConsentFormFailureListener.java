/*
 * Resumes a pending coroutine when the Google UMP consent form fails to load. The FormError is
 * wrapped in GoogleConsentError and then in GoogleConsentResult.Error, then passed to safeSuccess,
 * so the failure reaches the waiting caller as a result value.
 */
package pellevan.saykit.feature.consent.google;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import kotlinx.coroutines.CancellableContinuation;

import pellevan.saykit.util.CancellableContinuationKt;

public final class GoogleConsentFormFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final CancellableContinuation continuation;

    public GoogleConsentFormFailureListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError error) {
        CancellableContinuationKt.safeSuccess(
                continuation,
                new GoogleConsentResult.Error(
                        new GoogleConsentError(error)
                )
        );
    }
}
