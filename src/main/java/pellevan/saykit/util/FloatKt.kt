/*
 * Formats a Float as text, with any comma replaced by a dot.
 */
@file:JvmName("FloatKt")

package pellevan.saykit.util

val Float.asStringWithDot: String get() = toStringWithDot()

fun Float.toStringWithDot(): String {
    return toString().replace(",", ".")
}

val Float.asDouble: Double get() = toDouble()
