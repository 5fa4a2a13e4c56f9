/*
 * Produces an ad response string for a request, either by parsing a bid-response JSON that is
 * passed in or by building an HTTPS query from app, device, locale and screen data and fetching
 * it. Delegation gives the class all of AdServiceProvider's members, while loadAd uses the debug
 * sender, bid parser and HTTP client through delegate. A debug event is sent before either path
 * does its work.
 */
package pellevan.saypromo.core

import java.util.Locale
import okhttp3.HttpUrl
import pellevan.saypromo.SayPromo
import pellevan.shared.util.asString
import pellevan.shared.util.checkIsActive
import pellevan.shared.util.orEmpty
import pellevan.shared.util.trimOrNullIfBlank

internal class AdRequestLoader(
    private val delegate: AdServiceProvider
) : AdServiceProvider by delegate {

    suspend fun loadAd(request: AdRequest, json: String?): String {
        checkIsActive()

        var result: String
        // A non-null json skips the network entirely; its content decides the result.
        if (json != null) {
            delegate.debugEventSender.sendDebugEvent(request, "request_decode_json", null)

            result = delegate.bidResponseParser.parse(json)
        } else {
            val dependencies = delegate.adInfo.provider
            // client_time is the current duration from the provider, rendered by its date-time
            // formatter.
            val clientTime = dependencies.dateTimeFormatter.format(dependencies.currentDuration.value)
            // deviceInfo must be a DeviceInfoImpl here and below; its Context supplies the display
            // metrics for width and height.
            val displayMetrics = (dependencies.deviceInfo as DeviceInfoImpl).source.context.resources.displayMetrics
            val screenSize = ScreenSize(displayMetrics)
            // Language, followed by "_" and the country when one is set
            val locale = Locale.getDefault()
            // With language en and country US the value is en_US; a blank country gives just en.
            val country = locale.country.trimOrNullIfBlank()
            // orEmpty turns missing values into empty strings, so every query parameter is always
            // present; sdk_version carries Version.code and version is fixed at 20.
            val url = HttpUrl.Builder()
                .scheme("https")
                .host("api.ads.example")
                .addPathSegment("ad")
                .addPathSegment("request")
                .addQueryParameter("bundle", dependencies.appInfo.packageName.orEmpty)
                .addQueryParameter("device", (dependencies.deviceInfo as DeviceInfoImpl).deviceModel.orEmpty)
                .addQueryParameter("idfa", dependencies.advertisingIdManager.value.orEmpty)
                .addQueryParameter("idfv", dependencies.deviceIdManager.value.orEmpty)
                .addQueryParameter(
                    "locale",
                    (if (country == null) locale.language else locale.language + "_" + country).orEmpty
                )
                .addQueryParameter("os", (dependencies.deviceInfo as DeviceInfoImpl).platform.orEmpty)
                .addQueryParameter("place", request.place.orEmpty)
                .addQueryParameter("sdk_version", SayPromo.Version.code.asString)
                .addQueryParameter("version", 20.asString)
                .addQueryParameter("client_time", clientTime.orEmpty)
                .addQueryParameter("height", screenSize.heightPixels.asString)
                .addQueryParameter("width", screenSize.widthPixels.asString)
                .build()

            // The debug event carries the full request URL before the fetch.
            delegate.debugEventSender.sendDebugEvent(request, "request_load_json", url.asString)

            result = delegate.httpClient.fetch(url)
        }
        return result
    }
}
