package pellevan.saykit.common

import android.content.Context
import android.content.SharedPreferences

internal interface SharedPreferencesFactory {

    fun createDefault(): SharedPreferences

    fun createSayKit(): SharedPreferences

    fun createUnity(): SharedPreferences

    /**
     * Preference file names come from SharedPreferencesNames instead of being hard-coded here.
     */
    interface Dependencies {
        val context: Context
        val sharedPreferencesNames: SharedPreferencesNames
    }
}
