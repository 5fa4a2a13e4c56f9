/*
 * Declares the factory that builds the two catalogue URLs, one to initialize the catalogue and one
 * to report an offer event. Its Dependencies list every source the builders read: device and app
 * identifiers, memory figures, language, country, remote config and the stored first start time.
 */
package pellevan.saykit.feature.say_catalogue

import okhttp3.HttpUrl

import pellevan.saykit.common.AdvertisingId
import pellevan.saykit.common.CountryCode
import pellevan.saykit.common.DeviceId
import pellevan.saykit.common.DeviceInfo
import pellevan.saykit.common.ExperimentDeviceId
import pellevan.saykit.common.LocalConfig
import pellevan.saykit.common.MemoryInfo
import pellevan.saykit.common.RandomValue
import pellevan.saykit.common.SdkInfo
import pellevan.saykit.common.Storage
import pellevan.saykit.feature.language.LanguageManager
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.DateTimeFormatter

internal interface SayCatalogueHttpUrlFactory {
    interface Dependencies {
        val advertisingId: AdvertisingId
        val appInfo: AppInfo
        val countryCode: CountryCode
        val currentDateTime: CurrentDateTime
        val dateTimeFormatter: DateTimeFormatter
        val deviceId: DeviceId
        val deviceInfo: DeviceInfo
        val experimentDeviceId: ExperimentDeviceId
        val languageManager: LanguageManager
        val localConfig: LocalConfig
        val memoryInfo: MemoryInfo
        val randomValue: RandomValue
        val remoteConfigManager: RemoteConfigManager
        val sdkInfo: SdkInfo
        val storage: Storage
    }

    fun createInit(disableCache: Boolean): HttpUrl
    /**
     * source may be null and becomes the source_type query value.
     */
    fun createTrackOffer(source: String?): HttpUrl
}
