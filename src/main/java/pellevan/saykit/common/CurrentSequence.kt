/*
 * Declares a mapping from an event name to its sequence number.
 */
package pellevan.saykit.common

interface CurrentSequence {
    operator fun get(eventName: String): Int
}
