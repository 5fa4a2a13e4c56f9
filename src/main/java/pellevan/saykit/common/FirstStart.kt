/*
 * Declares a first-start flag whose implementation depends on Storage.
 */
package pellevan.saykit.common

internal interface FirstStart {
    interface Dependencies {
        val storage: Storage
    }
    fun getValue(): Boolean
}
