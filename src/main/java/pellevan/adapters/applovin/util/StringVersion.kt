package pellevan.adapters.applovin.util

import java.lang.reflect.Field

private const val EMPTY = ""

private fun Class<*>.getDeclaredFieldSafety(fieldName: String): Field? =
    runCatching {
        getDeclaredField(fieldName)
    }.getOrNull()

private fun Field.getStringSafety(): String? =
    runCatching {
        get(null) as? String
    }.getOrNull()

fun Class<*>.getStringVersion(
    fieldName: String
): String {
    // A missing field, a non-String or non-static value, or denied access gives an empty string
    // instead of throwing.
    return getDeclaredFieldSafety(fieldName)?.run {
        // Accessibility is reset to false only when this call enabled it.
        if (isAccessible) {
            getStringSafety() ?: EMPTY
        } else {
            setAccessibleSafety(true)
            val version = getStringSafety() ?: EMPTY
            setAccessibleSafety(false)
            version
        }
    } ?: EMPTY
}

private fun Field.setAccessibleSafety(value: Boolean) {
    runCatching {
        isAccessible = value
    }
}
