// SuspendLambda is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineScope

import pellevan.saykit.SayKit
import pellevan.saykit.SayKitLanguage

class OverrideLanguageLambda(val `$language`: SayKitLanguage, p0: Continuation<Any?>) : SuspendLambda(2, p0), Function2<CoroutineScope?, Any?, Any?> {
    override fun invoke(p1: CoroutineScope?, p2: Any?): Any? {
        // Each invoke builds a fresh instance, so the captured language is reused but no state is
        // shared between calls.
        return OverrideLanguageLambda(`$language`, p2 as Continuation<Any?>).invokeSuspend(Result.success(Unit))
    }

    override fun create(p0: Any?, p1: Continuation<*>): Continuation<Unit> {
        return OverrideLanguageLambda(`$language`, p1 as Continuation<Any?>)
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // This rethrows any failure it is resumed with. The body never suspends, so it finishes in
        // one step.
        result.getOrThrow()
        SayKit.languageManager.overrideLanguage(`$language`)
        return Unit
    }
}
