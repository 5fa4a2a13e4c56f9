package pellevan.shared.common

import android.content.Context
import android.os.Build

/**
 * The host app's package name and version, read once from the package manager.
 */
interface AppInfo {
    val packageName: String
    val version: Version

    class Version(val code: Int, val name: String)

    interface Dependencies {
        val context: Context
    }
}

fun AppInfo(dependencies: AppInfo.Dependencies): AppInfo = object : AppInfo, AppInfo.Dependencies by dependencies {
    override val packageName: String
        get() = context.packageName

    override val version: AppInfo.Version by lazy {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // The code keeps the low 32 bits of the long version code, which is versionCode itself.
        val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toInt()
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode
        }
        AppInfo.Version(code, packageInfo.versionName.orEmpty())
    }
}
