/*
 * Adapts a one-argument success callback to a coroutine. When invoked with the ReviewInfo result,
 * it resumes the stored continuation with that object through safeSuccess and returns Unit as the
 * function's result.
 */
package pellevan.saykit.coroutines;

import com.google.android.play.core.review.ReviewInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import pellevan.saykit.util.CancellableContinuationKt;

public final class ReviewSuccessCallback implements Function1 {

    public final CancellableContinuation continuation;

    public ReviewSuccessCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object result) {
        ReviewInfo reviewInfo = (ReviewInfo) result;
        CancellableContinuationKt.safeSuccess(this.continuation, reviewInfo);
        return Unit.INSTANCE;
    }
}
