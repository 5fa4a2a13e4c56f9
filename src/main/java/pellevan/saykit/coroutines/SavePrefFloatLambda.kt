/*
 * Writes one float into the shared preferences behind PlayerPrefs from a coroutine; apply()
 * updates memory at once and writes to disk asynchronously.
 */
package pellevan.saykit.coroutines

import kotlinx.coroutines.CoroutineScope

import pellevan.saykit.unity.PlayerPrefs

internal class SavePrefFloatLambda(
    private val key: String,
    private val value: Float,
) {

    @Suppress("RedundantSuspendModifier", "UnusedReceiverParameter")
    suspend operator fun CoroutineScope.invoke() {
        val editor = PlayerPrefs.sharedPreferences.edit()
        editor.putFloat(key, value)
        editor.apply()
    }
}
