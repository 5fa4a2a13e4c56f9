/*
 * Holds Float, Int and String values by key and copies them into an Android Bundle. The typed
 * getters cast the stored value and fall back to 0f, 0 or null when the key is missing or holds
 * another type, because runCatching catches the failed cast. Equality and the hash code follow the
 * stored map.
 */
package pellevan.saykit.util

import android.os.Bundle

class Dictionary {
    private val data = mutableMapOf<String, Any>()

    val size get() = data.size

    fun getFloat(key: String): Float {
        // For example, after putInt("a", 1), getFloat("a") returns 0f because a boxed Int cannot
        // be cast to Float.
        return runCatching { data[key] as Float }.getOrNull() ?: 0f
    }

    fun getInt(key: String): Int {
        return runCatching { data[key] as Int }.getOrNull() ?: 0
    }

    fun getString(key: String): String? {
        return runCatching { data[key] as String }.getOrNull()
    }

    fun putFloat(key: String, value: Float) {
        data[key] = value
    }

    fun putInt(key: String, value: Int) {
        data[key] = value
    }

    fun putString(key: String, value: String) {
        data[key] = value
    }

    fun toBundle(): Bundle {
        val bundle = Bundle()

        data.forEach {
            val value = it.value

            when (value) {
                is Float -> bundle.putFloat(it.key, value)
                is Int -> bundle.putInt(it.key, value)
                is String -> bundle.putString(it.key, value)
                else -> bundle.putString(it.key, null)
            }
        }

        return bundle
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is Dictionary && data == other.data
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return "Dictionary(data=$data)"
    }
}
