// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineScope

import pellevan.saykit.SayKit
import pellevan.shared.util.trimOrNullIfBlank

class OpenSupportPageLambda(val `$subject`: String, val `$origin`: String, p0: Continuation<Any?>) : SuspendLambda(2, p0), Function2<CoroutineScope?, Any?, Any?> {
    var label: Int = 0

    override fun invoke(p1: CoroutineScope?, p2: Any?): Any? {
        return OpenSupportPageLambda(`$subject`, `$origin`, p2 as Continuation<Any?>).invokeSuspend(Result.success(Unit))
    }

    override fun create(p0: Any?, p1: Continuation<*>): Continuation<Unit> {
        return OpenSupportPageLambda(`$subject`, `$origin`, p1 as Continuation<Any?>)
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when {
            this.label == 0 -> {
                result.getOrThrow()
                val page = SayKit.supportPage
                val screen = `$origin`.trimOrNullIfBlank
                // The label is set before the call, so a later resume lands in the label 1 branch.
                this.label = 1
                // On COROUTINE_SUSPENDED this returns at once, and open's completion resumes here
                // with label 1.
                if (page.open(`$subject`, screen, this) === suspended) {
                    return suspended
                }
            }
            this.label == 1 -> {
                // This rethrows a failure from open. A success needs no value, since the lambda
                // returns Unit.
                result.getOrThrow()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
