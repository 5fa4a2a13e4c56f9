/*
 * Converts a Long to an Int with toInt, keeping only the low 32 bits.
 */
@file:JvmName("LongKt")

package pellevan.saykit.util

val Long.asInt: Int get() = toInt()
