/*
 * Resumes a waiting coroutine when a UMP consent-information update fails. The FormError comes
 * back through safeSuccess as an ordinary result, not as an exception, so the caller tells failure
 * from success by the value it gets.
 */
package pellevan.saykit.coroutines;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import pellevan.saykit.util.CancellableContinuationKt;

public final class ConsentInfoFailureCallback implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    public final CancellableContinuation continuation;

    public ConsentInfoFailureCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        CancellableContinuationKt.safeSuccess(this.continuation, formError);
    }
}
