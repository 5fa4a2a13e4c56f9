// Stand-in for Firebase Analytics (not served here): records the events, user id and user properties it is handed.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.util.Collections
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics private constructor() {
    object Param {
        const val CURRENCY = "currency"
        const val VALUE = "value"
    }

    object Event {
        const val AD_IMPRESSION = "ad_impression"
    }

    class LoggedEvent(val name: String, val params: Bundle?) {
        override fun toString(): String = "LoggedEvent(name=$name, params=$params)"
    }

    /** Made on the device at the first read and kept in SharedPreferences. */
    val appInstanceId: Task<String>
        get() {
            val context = Firebase.context
                ?: return Tasks.forException(IllegalStateException("No application to keep the app instance id in"))
            val preferences = context.getSharedPreferences("com.google.firebase.analytics.standin", Context.MODE_PRIVATE)
            synchronized(this) {
                val id = preferences.getString("app_instance_id", null)
                    ?: UUID.randomUUID().toString().replace("-", "").also {
                        preferences.edit().putString("app_instance_id", it).apply()
                    }
                return Tasks.forResult(id)
            }
        }

    fun logEvent(name: String, params: Bundle?) {
        // Any name is stored here, while Firebase Analytics drops an event whose name breaks its
        // rules, such as one longer than 40 characters or with a reserved prefix.
        events.add(LoggedEvent(name, params?.let { Bundle(it) }))
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    companion object {
        internal val instance = FirebaseAnalytics()

        @JvmField
        val events: MutableList<LoggedEvent> = CopyOnWriteArrayList()

        @JvmField
        val userProperties: MutableMap<String, String?> = Collections.synchronizedMap(LinkedHashMap())

        @Volatile
        @JvmField
        var userId: String? = null
    }
}
