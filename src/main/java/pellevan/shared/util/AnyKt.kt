@file:JvmName("AnyKt")

package pellevan.shared.util

/**
 * The value's own text form, e.g. 20 gives "20" and 1.5 gives "1.5".
 */
val Any.asString: String get() = toString()
