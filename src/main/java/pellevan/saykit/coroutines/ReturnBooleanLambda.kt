// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class ReturnBooleanLambda(p0: Continuation<Any?>) : SuspendLambda(2, p0), Function2<Any?, Any?, Any?> {
    var `Z$0`: Boolean = false

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The casts throw ClassCastException unless p1 is a Boolean. Each call builds a fresh
        // instance, so calls share no state.
        return (this.create(p1 as Boolean, p2 as Continuation<Any?>) as ReturnBooleanLambda).invokeSuspend(Result.success(Unit))
    }

    override fun create(p0: Any?, p1: Continuation<*>): Continuation<Unit> {
        val completion = ReturnBooleanLambda(p1 as Continuation<Any?>)
        completion.`Z$0` = p0 as Boolean
        return completion
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        // This never suspends. It returns the captured flag after rethrowing any failure it was
        // resumed with.
        return this.`Z$0`
    }
}
