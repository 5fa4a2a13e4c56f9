/*
 * Resumes a waiting coroutine with null when a UMP consent-information update succeeds. The
 * matching failure callback resumes with a FormError, so a null result is what marks success to
 * the suspended caller.
 */
package pellevan.saykit.coroutines;

import com.google.android.ump.ConsentInformation;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import pellevan.saykit.util.CancellableContinuationKt;

public final class ConsentInfoSuccessCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    public final CancellableContinuation continuation;

    public ConsentInfoSuccessCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        CancellableContinuationKt.safeSuccess(this.continuation, null);
    }
}
