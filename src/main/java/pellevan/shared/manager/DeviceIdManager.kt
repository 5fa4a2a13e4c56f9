package pellevan.shared.manager

import android.provider.Settings

import pellevan.shared.common.Md5Generator
import pellevan.shared.platform.SettingsProperty

/**
 * The device id: the MD5 of the system's ANDROID_ID, or null when the system has none.
 */
interface DeviceIdManager {
    val value: String?

    interface Dependencies {
        val md5Generator: Md5Generator
        val settingsProperty: SettingsProperty
    }
}

fun DeviceIdManager(dependencies: DeviceIdManager.Dependencies): DeviceIdManager = object : DeviceIdManager, DeviceIdManager.Dependencies by dependencies {
    override val value: String? by lazy {
        settingsProperty.getString(Settings.Secure.ANDROID_ID)?.let { md5Generator.generate(it) }
    }
}
