// Stand-in for Firebase Crashlytics (not served here): records the log lines, exceptions, custom keys and user id it is handed.
package com.google.firebase.crashlytics

import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseCrashlytics private constructor() {
    fun log(message: String) {
        logs.add(message)
    }

    fun recordException(throwable: Throwable) {
        exceptions.add(throwable)
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    fun setUserId(identifier: String) {
        userId = identifier
    }

    companion object {
        internal val instance = FirebaseCrashlytics()

        @JvmField
        val logs: MutableList<String> = CopyOnWriteArrayList()

        @JvmField
        val exceptions: MutableList<Throwable> = CopyOnWriteArrayList()

        @JvmField
        val customKeys: MutableMap<String, String> = Collections.synchronizedMap(LinkedHashMap())

        @Volatile
        @JvmField
        var userId: String? = null
    }
}
