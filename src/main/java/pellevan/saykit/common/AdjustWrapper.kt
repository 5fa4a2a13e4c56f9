/*
 * Declares an empty wrapper contract whose only member is an empty Dependencies interface.
 */
package pellevan.saykit.common

internal interface AdjustWrapper {

    interface Dependencies
}
