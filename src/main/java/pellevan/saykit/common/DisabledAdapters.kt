/*
 * Declares a conversion from a network list to adapter names.
 */
package pellevan.saykit.common

interface DisabledAdapters {
    operator fun get(networks: String): String
}
