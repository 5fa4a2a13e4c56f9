/*
 * Replaces NaN with 0.0; infinities and all other values pass through unchanged.
 */
@file:JvmName("DoubleKt")

package pellevan.saykit.util

val Double.withoutNan: Double get() = if (isNaN()) 0.0 else this
