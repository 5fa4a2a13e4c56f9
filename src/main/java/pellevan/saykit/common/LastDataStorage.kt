/*
 * Keeps the last session and time in the default SharedPreferences under two fixed keys. Both
 * properties are read once, when the object is created, so later saveNewSession or saveNewTime
 * calls change what is stored but not what this instance reports; a read after a save returns the
 * value from before it.
 */
package pellevan.saykit.common

import android.content.SharedPreferences
import androidx.core.content.edit
import pellevan.shared.util.trimOrNullIfBlank

private const val KEY_LAST_SESSION = "SAYKIT_LAST_SESSION"
private const val KEY_LAST_TIME = "SAYKIT_LAST_TIME"

internal interface LastDataStorage {
    interface Dependencies {
        val sharedPreferencesDefault: SharedPreferences
    }

    val session: String?
    fun saveNewSession(value: String)
    val time: String?
    fun saveNewTime(value: String)
}

internal fun LastDataStorage(
    dependencies: LastDataStorage.Dependencies
): LastDataStorage = object : LastDataStorage, LastDataStorage.Dependencies by dependencies {

    // Returns null for a missing key; otherwise it returns the result of trimOrNullIfBlank on the
    // stored text.
    private fun SharedPreferences.getTrimmedString(key: String): String? {
        return getString(key, null)?.trimOrNullIfBlank()
    }

    override val session: String? = sharedPreferencesDefault.getTrimmedString(KEY_LAST_SESSION)

    override val time: String? = sharedPreferencesDefault.getTrimmedString(KEY_LAST_TIME)

    override fun saveNewSession(value: String) {
        // The androidx edit extension applies the change asynchronously by default rather than
        // committing it synchronously.
        sharedPreferencesDefault.edit {
            putString(KEY_LAST_SESSION, value)
        }
    }

    override fun saveNewTime(value: String) {
        sharedPreferencesDefault.edit {
            putString(KEY_LAST_TIME, value)
        }
    }
}
