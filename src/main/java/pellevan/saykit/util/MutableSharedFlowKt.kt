@file:JvmName("MutableSharedFlowKt")

package pellevan.saykit.util

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Member functions win over extensions, so this call goes to the member emit.
 */
suspend fun <T> MutableSharedFlow<T>.emit(t: T) = emit(t)

/**
 * The same emit, with the flow passed as the first argument.
 */
@JvmName("emitTo")
suspend fun <T> emit(flow: MutableSharedFlow<T>, t: T) = flow.emit(t)
