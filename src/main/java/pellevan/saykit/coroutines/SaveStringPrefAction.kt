/*
 * Writes one string to PlayerPrefs' SharedPreferences, where apply updates memory at once and
 * saves to disk in the background.
 */
package pellevan.saykit.coroutines

import pellevan.saykit.unity.PlayerPrefs

class SaveStringPrefAction(
    private val key: String, 
    private val value: String
) {
    suspend fun run() =
        PlayerPrefs.sharedPreferences.edit().putString(key, value).apply()
}
