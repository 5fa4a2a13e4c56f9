@file:JvmName("IntKt")

package pellevan.saykit.util

import kotlin.math.pow

/**
 * The math is done in Double. For example, 2.pow(10) is 1024 and 2.pow(-1) is 0. Overflow clamps
 * to Int.MAX_VALUE.
 */
fun Int.pow(n: Int) = toDouble().pow(n).toInt()

/**
 * Only exactly 1 is true. For example, 2 gives false.
 */
val Int.asBoolean: Boolean get() = this == 1

val Int.asDouble: Double get() = this.toDouble()

/**
 * Function form of asBoolean, for callers that pass the value as an argument.
 */
@JvmName("getAsBooleanFunction")
fun getAsBoolean(value: Int): Boolean = value.asBoolean
