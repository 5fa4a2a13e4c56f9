/*
 * Wraps a Boolean; the private constructor limits instances to the shared True and False.
 */
package pellevan.saykit.util.gson.type

internal class IntBoolean private constructor(val value: Boolean) {

    companion object {

        val False: IntBoolean = IntBoolean(false)
        val True: IntBoolean = IntBoolean(true)
    }
}
