/*
 * Declares the factory that SupportPageImpl calls first when opening the support page. Its
 * Dependencies gather device, advertising, app, session, language, config, SDK and time sources
 * for the implementation that the SupportPageJsonFactory function builds.
 */
package pellevan.saykit.feature.support_page

import pellevan.saykit.common.AdvertisingId
import pellevan.saykit.common.CurrentSession
import pellevan.saykit.common.DeviceId
import pellevan.saykit.common.DeviceInfo
import pellevan.saykit.common.ExperimentDeviceId
import pellevan.saykit.common.LocalConfig
import pellevan.saykit.common.SdkInfo
import pellevan.saykit.feature.language.LanguageManager
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.saykit.platform.Logger
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime

internal interface SupportPageJsonFactory {
    /**
     * The builder of the factory must supply every member, because the factory function passes
     * this object to the implementation's constructor.
     */
    interface Dependencies {
        val advertisingId: AdvertisingId
        val appInfo: AppInfo
        val currentDateTime: CurrentDateTime
        val currentSession: CurrentSession
        val deviceId: DeviceId
        val deviceInfo: DeviceInfo
        val experimentDeviceId: ExperimentDeviceId
        val languageManager: LanguageManager
        val localConfig: LocalConfig
        val logger: Logger
        val remoteConfigManager: RemoteConfigManager
        val sdkInfo: SdkInfo
    }

    /**
     * Returns the JSON text that SupportPageImpl hands to jwtSigner.sign to get the URL token.
     */
    fun create(requestId: String, extra: String?): String
}
