/*
 * Builds the catalogue URLs with OkHttp's HttpUrl.Builder. The implementation class takes its
 * Dependencies by interface delegation, so each builder reads identifiers, config and device
 * figures from the injected objects at call time rather than from stored copies. createInit
 * targets the host root with a flat set of device and app parameters. createTrackOffer targets the
 * api/v1/track path with event fixed to offer. Both draw install date, client time, country and
 * edid from the same sources.
 */
package pellevan.saykit.feature.say_catalogue

import okhttp3.HttpUrl

import pellevan.saykit.util.addQueryParameter
import pellevan.saykit.util.asInt
import pellevan.saykit.util.putQuery

internal fun SayCatalogueHttpUrlFactory(dependencies: SayCatalogueHttpUrlFactory.Dependencies):
        SayCatalogueHttpUrlFactory {
    class SayCatalogueHttpUrlFactoryImpl(dependencies: SayCatalogueHttpUrlFactory.Dependencies) :
        SayCatalogueHttpUrlFactory, SayCatalogueHttpUrlFactory.Dependencies by dependencies {
        override fun createInit(disableCache: Boolean): HttpUrl {
            // The install date is the first start time from storage passed through the formatter,
            // computed before the builder runs so it goes in as a plain value.
            val installDate = dateTimeFormatter.format(storage.firstStartTime)
            return HttpUrl.Builder().run {
                scheme("https")
                host("catalogue.sgdn.io")
                addQueryParameter("_", randomValue.value)
                addQueryParameter("appkey", localConfig.value.appKey)
                addQueryParameter("device_id", deviceId.value)
                addQueryParameter("device_name", deviceInfo.name)
                // The cache flag goes through asInt, the counterpart of the asBoolean conversion
                // SayCatalogueManager applies to the integer remote config value.
                addQueryParameter("disable_say_catalogue_cache", disableCache.asInt)
                addQueryParameter("free_memory", memoryInfo.free)
                addQueryParameter("hash", remoteConfigManager.remoteConfig.runtime.hash)
                addQueryParameter("idfa", advertisingId.value)
                addQueryParameter("install_date", installDate)
                addQueryParameter("lng", languageManager.systemLanguageCode)
                addQueryParameter("saykit", sdkInfo.code)
                addQueryParameter("total_memory", memoryInfo.total)
                addQueryParameter("version", appInfo.version.name)
                putQuery("client_time", currentDateTime.valueWithTimezone)
                putQuery("country", countryCode.value)
                putQuery("edid", experimentDeviceId.getValue())
                build()
            }
        }

        override fun createTrackOffer(source: String?): HttpUrl {
            val installDate = dateTimeFormatter.format(storage.firstStartTime)
            return HttpUrl.Builder().run {
                scheme("https")
                // Unlike createInit, this URL has a path and uses different keys for the same
                // values: idfv for the device id, app_version, lang and saykit_version.
                host("catalog.pellevan.io")
                addPathSegment("api")
                addPathSegment("v1")
                addPathSegment("track")
                addQueryParameter("app_version", appInfo.version.name)
                addQueryParameter("appkey", localConfig.value.appKey)
                addQueryParameter("event", "offer")
                addQueryParameter("idfa", advertisingId.value)
                addQueryParameter("idfv", deviceId.value)
                addQueryParameter("install_date", installDate)
                addQueryParameter("lang", languageManager.systemLanguageCode)
                addQueryParameter("saykit_version", sdkInfo.code)
                putQuery("client_time", currentDateTime.valueWithTimezone)
                putQuery("country", countryCode.value)
                putQuery("edid", experimentDeviceId.getValue())
                // The nullable source is passed straight to putQuery.
                putQuery("source_type", source)
                build()
            }
        }
    }

    return SayCatalogueHttpUrlFactoryImpl(dependencies)
}
