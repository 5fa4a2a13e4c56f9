package pellevan.saykit.feature.attribution

import com.adjust.sdk.AdjustAttribution
import com.google.gson.JsonObject
import pellevan.saykit.util.putProperty

/**
 * The body sent to the attribution check: who the install is (app, device and ad ids, install time,
 * first start and referrer), what SDK and app version run, and what Adjust attributed the install
 * to. Null values are left out.
 */
internal class AttributionJsonFactoryImpl(
    dependencies: AttributionJsonFactory.Dependencies,
) : AttributionJsonFactory, AttributionJsonFactory.Dependencies by dependencies {

    private fun createJsonObject(attribution: AdjustAttribution): JsonObject {
        val json = JsonObject()
        json.addProperty("app_key", localConfig.value.appKey)
        json.addProperty("device_id", deviceId.value)
        json.addProperty("idfa", advertisingId.value)
        json.addProperty("first_start", firstStart.getValue())
        json.addProperty("install_ts", firstLaunchTime.getValue().inWholeSeconds)
        json.addProperty("saykit", sdkInfo.code)
        json.addProperty("segment", remoteConfigManager.remoteConfig.runtime.segment)
        json.addProperty("ts", currentDuration.value.inWholeSeconds)
        json.addProperty("version", appInfo.version.name)
        json.addProperty("version_segment", appVersionWithSegment.value)
        json.putProperty("client_time", currentDateTime.valueWithTimezone)
        json.putProperty("edid", experimentDeviceId.getValue())
        json.putProperty("install_referrer", installReferrerManager.installReferrer)

        val adjust = JsonObject()
        adjust.putProperty("adid", attribution.adid)
        adjust.putProperty("tracker_token", attribution.trackerToken)
        adjust.putProperty("tracker_name", attribution.trackerName)
        adjust.putProperty("network", attribution.network)
        adjust.putProperty("campaign", attribution.campaign)
        adjust.putProperty("adgroup", attribution.adgroup)
        adjust.putProperty("creative", attribution.creative)
        adjust.putProperty("click_label", attribution.clickLabel)
        adjust.putProperty("fb_install_referrer", attribution.fbInstallReferrer)
        adjust.putProperty("cost_type", attribution.costType)
        attribution.costAmount?.let { adjust.addProperty("cost_amount", it) }
        adjust.putProperty("cost_currency", attribution.costCurrency)
        json.add("attribution", adjust)
        return json
    }

    override fun createJson(attribution: AdjustAttribution): String {
        return createJsonObject(attribution).toString()
    }

    /**
     * attempt counts the checks posted so far on this install, this one included.
     */
    override fun createJson(attribution: AdjustAttribution, attempt: Int): String {
        val json = createJsonObject(attribution)
        json.addProperty("attempt", attempt)
        return json.toString()
    }
}
