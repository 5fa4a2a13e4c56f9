/*
 * Represents the result of looking up a key: translated text, default text, or NotFound, which
 * carries only the key. Callers tell the cases apart by their subclass.
 */
package pellevan.saykit

sealed class SayKitLocalization {
    abstract val key: String

    class Translated(
        override val key: String,
        val text: String
    ) : SayKitLocalization()

    class Default(
        override val key: String,
        val text: String
    ) : SayKitLocalization()

    class NotFound(
        override val key: String
    ) : SayKitLocalization()
}
