// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineScope

import pellevan.saykit.SayKit
import pellevan.shared.util.orEmpty

class RequestConfigMigrationLambda(val `$key`: String, p0: Continuation<Any?>) : SuspendLambda(2, p0), Function2<CoroutineScope?, Any?, Any?> {
    override fun invoke(p1: CoroutineScope?, p2: Any?): Any? {
        // Each invoke builds a fresh instance, and the key is captured once at construction.
        return RequestConfigMigrationLambda(`$key`, p2 as Continuation<Any?>).invokeSuspend(Result.success(Unit))
    }

    override fun create(p0: Any?, p1: Continuation<*>): Continuation<Unit> {
        return RequestConfigMigrationLambda(`$key`, p1 as Continuation<Any?>)
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // This rethrows any failure passed in. The body never suspends, so it completes within
        // this one call.
        result.getOrThrow()
        SayKit.remoteConfigManager.requestConfigMigration(`$key`.orEmpty)
        return Unit
    }
}
