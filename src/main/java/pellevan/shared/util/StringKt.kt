@file:JvmName("StringKt")

package pellevan.shared.util

const val emptyString = ""

/**
 * null becomes "". Java sees this getter as StringKt.getOrEmpty.
 */
val String?.orEmpty: String get() = this ?: emptyString

@JvmName("getOrEmptyFunction")
fun String?.getOrEmpty(): String = orEmpty

/**
 * The trimmed text, or null when it is null, empty or whitespace only. For example " a " gives "a"
 * and "  " gives null.
 */
val String?.trimOrNullIfBlank: String? get() = this?.trim()?.takeIf { it.isNotEmpty() }

fun String?.trimOrNullIfBlank(): String? = trimOrNullIfBlank

@JvmName("getTrimOrNullIfBlankFunction")
fun String?.getTrimOrNullIfBlank(): String? = trimOrNullIfBlank

fun String?.trimOrEmpty(): String = this?.trim().orEmpty

val CharSequence.isEmpty: Boolean get() = length == 0
