/*
 * Declares a storage contract with one action that marks GDPR as enabled in the default shared
 * preferences.
 */
package pellevan.saykit.common

import android.content.SharedPreferences

internal interface AmazonStorage {

    interface Dependencies {
        val sharedPreferencesDefault: SharedPreferences
    }

    fun enableGdpr()
}
