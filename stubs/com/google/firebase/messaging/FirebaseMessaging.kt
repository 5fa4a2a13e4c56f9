// Stand-in for Firebase Cloud Messaging (not served here): a push token made on the device and kept in SharedPreferences.
package com.google.firebase.messaging

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.util.UUID

class FirebaseMessaging private constructor() {
    /** The kept token, or a new one made and kept at the first read. */
    val token: Task<String>
        get() {
            val context = Firebase.context
                ?: return Tasks.forException(IllegalStateException("No application to keep the token in"))
            synchronized(this) {
                val preferences = preferences(context)
                val token = preferences.getString(KEY_TOKEN, null)
                    ?: (UUID.randomUUID().toString().replace("-", "") + ":" + UUID.randomUUID().toString().replace("-", "")).also {
                        preferences.edit().putString(KEY_TOKEN, it).apply()
                    }
                return Tasks.forResult(token)
            }
        }

    internal fun storeToken(context: Context, token: String) {
        synchronized(this) {
            preferences(context).edit().putString(KEY_TOKEN, token).apply()
        }
    }

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences("com.google.firebase.messaging.standin", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_TOKEN = "token"

        internal val instance = FirebaseMessaging()
    }
}
