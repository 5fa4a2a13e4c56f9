package pellevan.shared.platform

import android.content.Context
import android.provider.Settings

/**
 * Reads named values of the system's secure settings.
 */
interface SettingsProperty {
    /**
     * Null when the setting is absent or blank.
     */
    fun getString(name: String): String?

    /**
     * The default when the setting is absent or not a number.
     */
    fun getInt(name: String, default: Int): Int

    interface Dependencies {
        val context: Context
    }
}

fun SettingsProperty(dependencies: SettingsProperty.Dependencies): SettingsProperty = object : SettingsProperty, SettingsProperty.Dependencies by dependencies {
    override fun getString(name: String): String? =
        Settings.Secure.getString(context.contentResolver, name)?.trim()?.takeIf { it.isNotEmpty() }

    override fun getInt(name: String, default: Int): Int =
        Settings.Secure.getInt(context.contentResolver, name, default)
}
