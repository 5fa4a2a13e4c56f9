/*
 * Completion callback for operations that yield no value. The argument is cast to Void and
 * dropped, and the stored continuation is resumed with Unit through safeSuccess so the suspended
 * caller just continues.
 */
package pellevan.saykit.coroutines;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import pellevan.saykit.util.CancellableContinuationKt;

public final class VoidCompletionCallback implements Function1 {

    public final CancellableContinuation continuation;

    public VoidCompletionCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object result) {
        Void ignored = (Void) result;
        CancellableContinuationKt.safeSuccess(this.continuation, Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
