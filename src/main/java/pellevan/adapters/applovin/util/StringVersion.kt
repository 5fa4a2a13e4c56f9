/*
 * Reads a static String field by reflection. It returns an empty string rather than throwing when
 * the field is missing, is not a String, or cannot be read.
 */
package pellevan.adapters.applovin.util

import java.lang.reflect.Field

private const val EMPTY = ""

private fun Class<*>.getDeclaredFieldOrNull(fieldName: String): Field? =
    runCatching {
        getDeclaredField(fieldName)
    }.getOrNull()

/**
 * get(null) only succeeds for static fields; an instance field throws and yields null.
 */
private fun Field.getStringOrNull(): String? =
    runCatching {
        get(null) as? String
    }.getOrNull()

fun Class<*>.getStringVersion(
    fieldName: String
): String {
    return getDeclaredFieldOrNull(fieldName)?.run {
        if (isAccessible) {
            getStringOrNull() ?: EMPTY
        } else {
            // Opens access only for the read and then closes it again, leaving the flag as it was
            // found.
            setAccessibleSafely(true)
            val version = getStringOrNull() ?: EMPTY
            setAccessibleSafely(false)
            version
        }
    } ?: EMPTY
}

/**
 * Failures are swallowed; a field left inaccessible just makes the read return empty.
 */
private fun Field.setAccessibleSafely(value: Boolean) {
    runCatching {
        isAccessible = value
    }
}
