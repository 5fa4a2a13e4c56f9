@file:JvmName("ListKt")

package pellevan.saykit.util

/**
 * Property form of the member isEmpty().
 */
val List<*>.isEmpty get() = this.isEmpty()

/**
 * Function form of the property, for callers that import it under another name.
 */
@JvmName("isEmptyFunction")
fun List<*>.isEmpty(): Boolean = isEmpty
