/*
 * Turns a Play services Task failure into a coroutine error. onFailure hands the reported
 * exception to safeError on the stored continuation, so the waiting coroutine is completed with
 * the failure, not a result.
 */
package pellevan.saykit.coroutines;

import com.google.android.gms.tasks.OnFailureListener;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import pellevan.saykit.util.CancellableContinuationKt;

public final class TaskFailureHandler implements OnFailureListener {

    public final CancellableContinuation continuation;

    public TaskFailureHandler(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Exception exception) {
        CancellableContinuationKt.safeError(this.continuation, exception);
    }
}
