@file:JvmName("ListKt")

package pellevan.saykit.util

/**
 * Property form of the member isEmpty().
 */
val List<*>.isEmpty get() = this.isEmpty()
