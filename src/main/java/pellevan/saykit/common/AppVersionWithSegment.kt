/*
 * Declares a read-only version string whose dependencies are the app info and the remote config
 * manager.
 */
package pellevan.saykit.common

import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.shared.common.AppInfo

internal interface AppVersionWithSegment {
    val value: String

    interface Dependencies {
        val appInfo: AppInfo
        val remoteConfigManager: RemoteConfigManager
    }
}
