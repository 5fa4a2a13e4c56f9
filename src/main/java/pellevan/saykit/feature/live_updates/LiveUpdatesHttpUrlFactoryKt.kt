/*
 * Builds the HTTPS ping URL for one request and reads every dependency value anew on each call.
 * Identifiers, whole-second timestamps, the app version, the segment and the request kind go into
 * the query. The interstitial cpm and network are added only when the request carries an
 * interstitial.
 */
@file:JvmName("LiveUpdatesHttpUrlFactoryKt")

package pellevan.saykit.feature.live_updates

import okhttp3.HttpUrl

import pellevan.saykit.util.addQueryParameter
import pellevan.saykit.util.putQuery

internal fun LiveUpdatesHttpUrlFactory(
    dependencies: LiveUpdatesHttpUrlFactory.Dependencies,
): LiveUpdatesHttpUrlFactory = object : LiveUpdatesHttpUrlFactory,
    LiveUpdatesHttpUrlFactory.Dependencies by dependencies {
    override fun create(request: LiveUpdatesRequest): HttpUrl {
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("live.publisher.example")
            .addPathSegment("live")
            .addPathSegment("ping")
            .addQueryParameter("appKey", localConfig.value.appKey)
            .addQueryParameter("idfa", advertisingId.value)
            .addQueryParameter("idfv", deviceId.value)
        // Durations are cut down to whole seconds, so 90.9 seconds becomes 90. The same applies to
        // ptime and ts.
        url.addQueryParameter("installTs", firstLaunchTime.getValue().inWholeSeconds)
        url.addQueryParameter("kind", request.kind)
        url.addQueryParameter("ptime", playingTimeManager.getValue().inWholeSeconds)
        url.addQueryParameter("saykit", sdkInfo.code)
        url.addQueryParameter("segment", remoteConfigManager.remoteConfig.runtime.segment)
        url.addQueryParameter("ts", currentDuration.value.inWholeSeconds)
        url.addQueryParameter("version", appInfo.version.name)
        url.putQuery("client_time", currentDateTime.valueWithTimezone)
        url.putQuery("edid", experimentDeviceId.getValue())
        // If the request has no interstitial, neither int_cpm nor int_network appears in the URL.
        request.interstitial?.let { interstitial ->
            url.addQueryParameter("int_cpm", interstitial.cpm)
            url.addQueryParameter("int_network", interstitial.network)
        }
        return url.build()
    }
}
