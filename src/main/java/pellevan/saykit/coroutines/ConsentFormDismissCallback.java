/*
 * Bridges the UMP consent form's dismissal callback to a suspended coroutine. It resumes the
 * stored continuation with the FormError it receives, which UMP passes as null when dismissal had
 * no error, so the caller must check that value.
 */
package pellevan.saykit.coroutines;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import pellevan.saykit.util.CancellableContinuationKt;

public final class ConsentFormDismissCallback implements ConsentForm.OnConsentFormDismissedListener {

    public final CancellableContinuation continuation;

    public ConsentFormDismissCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        CancellableContinuationKt.safeSuccess(this.continuation, formError);
    }
}
