/*
 * Resumes a pending coroutine when the Google UMP consent form loads. The ConsentForm is wrapped
 * in GoogleConsentForm and then in GoogleConsentResult.Success, then passed to safeSuccess, so the
 * suspended caller continues with the form as its result.
 */
package pellevan.saykit.feature.consent.google;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

import kotlinx.coroutines.CancellableContinuation;

import pellevan.saykit.util.CancellableContinuationKt;

public final class GoogleConsentFormSuccessListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final CancellableContinuation continuation;

    public GoogleConsentFormSuccessListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm form) {
        CancellableContinuationKt.safeSuccess(
                continuation,
                new GoogleConsentResult.Success(
                        new GoogleConsentForm(form)
                )
        );
    }
}
