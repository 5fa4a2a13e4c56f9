// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

internal class ReturnBooleanLambda(completion: Continuation<Any?>) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var flag: Boolean = false

    override fun invoke(value: Any?, completion: Any?): Any? {
        // The casts throw ClassCastException unless value is a Boolean. Each call builds a fresh
        // instance, so calls share no state.
        return (this.create(value as Boolean, completion as Continuation<Any?>) as ReturnBooleanLambda).invokeSuspend(Result.success(Unit))
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = ReturnBooleanLambda(completion as Continuation<Any?>)
        lambda.flag = value as Boolean
        return lambda
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        // This never suspends. It returns the captured flag after rethrowing any failure it was
        // resumed with.
        return this.flag
    }
}
