/*
 * Declares a readable, overridable country code backed by an Android Context.
 */
package pellevan.saykit.common

import android.content.Context

interface CountryCode {
    interface Dependencies {
        val context: Context
    }

    val value: String?

    fun update(value: String?)
}
