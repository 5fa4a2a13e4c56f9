package pellevan.saykit.common

import android.content.SharedPreferences

internal interface LastDataStorage {
    interface Dependencies {
        val sharedPreferencesDefault: SharedPreferences
    }

    /**
     * Both values are nullable; ExitReasonTracker skips reporting when either is null.
     */
    val session: String?
    fun saveNewSession(value: String)
    val time: String?
    fun saveNewTime(value: String)
}
