/*
 * Resume a continuation with a value or an error only while it is active, leaving it alone once it
 * is cancelled or completed.
 */
@file:JvmName("CancellableContinuationKt")

package pellevan.saykit.util

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

fun <T> CancellableContinuation<T>.safeError(throwable: Throwable) {
    if (isActive) {
        resumeWithException(throwable)
    }
}

fun <T> CancellableContinuation<T>.safeSuccess(t: T) {
    if (isActive) {
        resume(t)
    }
}
