/*
 * Maps true to 1 and false to 0 as an Int.
 */
@file:JvmName("BooleanKt")

package pellevan.saykit.util

val Boolean.asInt: Int get() = if (this) 1 else 0
