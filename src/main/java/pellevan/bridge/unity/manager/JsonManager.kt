package pellevan.bridge.unity.manager

import android.os.Bundle
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitLocalization

/**
 * JSON passed between Unity and the bridge. Keys are the names of the Kotlin members they map to.
 */
object JsonManager {
    // A missing key and a JSON null both read as null.
    private fun JsonObject.opt(key: String): JsonElement? = get(key)?.takeUnless { it.isJsonNull }

    /**
     * Reads {"appKey", "attributionConfigUpdate", "customNotificationRequest", "disableAutoBanner",
     * "disableAutoBannerTimeouts", "disableBanner", "disableInterstitial", "enableSmartInterstitials",
     * "overrideAnalyticSegment", "bannerAdUnitId", "interstitialAdUnitId", "rewardedAdUnitId",
     * "playerId"}. Missing keys keep the Builder's defaults; a blank appKey throws.
     */
    fun deserializeSayKitConfig(json: String): SayKitConfig {
        val jsonObject = JsonParser.parseString(json).asJsonObject
        val builder = SayKitConfig.Builder()
        builder.appKey(jsonObject.opt("appKey")?.asString)
        jsonObject.opt("attributionConfigUpdate")?.let { builder.attributionConfigUpdate(it.asBoolean) }
        jsonObject.opt("customNotificationRequest")?.let { builder.customNotificationRequest(it.asBoolean) }
        jsonObject.opt("disableAutoBanner")?.let { builder.disableAutoBanner(it.asBoolean) }
        jsonObject.opt("disableAutoBannerTimeouts")?.let { builder.disableAutoBannerTimeouts(it.asBoolean) }
        jsonObject.opt("disableBanner")?.let { builder.disableBanner(it.asBoolean) }
        jsonObject.opt("disableInterstitial")?.let { builder.disableInterstitial(it.asBoolean) }
        jsonObject.opt("enableSmartInterstitials")?.let { builder.enableSmartInterstitials(it.asBoolean) }
        jsonObject.opt("overrideAnalyticSegment")?.let { builder.overrideAnalyticSegment(it.asInt) }
        builder.bannerAdUnitId(jsonObject.opt("bannerAdUnitId")?.asString)
        builder.interstitialAdUnitId(jsonObject.opt("interstitialAdUnitId")?.asString)
        builder.rewardedAdUnitId(jsonObject.opt("rewardedAdUnitId")?.asString)
        builder.playerId(jsonObject.opt("playerId")?.asString)
        return builder.build()
    }

    /**
     * {"type": "Translated" | "Default" | "NotFound", "key": …, "text": …}; NotFound has no text.
     */
    fun serializeLocalization(localization: SayKitLocalization): String {
        val jsonObject = JsonObject()
        when (localization) {
            is SayKitLocalization.Translated -> {
                jsonObject.addProperty("type", "Translated")
                jsonObject.addProperty("key", localization.key)
                jsonObject.addProperty("text", localization.text)
            }
            is SayKitLocalization.Default -> {
                jsonObject.addProperty("type", "Default")
                jsonObject.addProperty("key", localization.key)
                jsonObject.addProperty("text", localization.text)
            }
            is SayKitLocalization.NotFound -> {
                jsonObject.addProperty("type", "NotFound")
                jsonObject.addProperty("key", localization.key)
            }
        }
        return jsonObject.toString()
    }

    fun serializeRuntimeInfo(
        advertisingId: String?,
        appVersion: String?,
        deviceId: String?,
        deviceModel: String?,
        deviceOs: String?,
        language: String?,
    ): String {
        val jsonObject = JsonObject()
        jsonObject.addProperty("advertisingId", advertisingId)
        jsonObject.addProperty("appVersion", appVersion)
        jsonObject.addProperty("deviceId", deviceId)
        jsonObject.addProperty("deviceModel", deviceModel)
        jsonObject.addProperty("deviceOs", deviceOs)
        jsonObject.addProperty("language", language)
        return jsonObject.toString()
    }

    /**
     * Each member of the JSON object becomes one entry: strings as String, booleans as Boolean,
     * whole numbers as Long, other numbers as Double, nested objects and arrays as their JSON text.
     * JSON nulls are left out.
     */
    fun deserializeBundle(json: String): Bundle {
        val bundle = Bundle()
        for ((key, value) in JsonParser.parseString(json).asJsonObject.entrySet()) {
            when {
                value.isJsonNull -> {}
                value.isJsonPrimitive -> {
                    val primitive = value.asJsonPrimitive
                    when {
                        primitive.isBoolean -> bundle.putBoolean(key, primitive.asBoolean)
                        primitive.isNumber -> {
                            val long = primitive.asString.toLongOrNull()
                            if (long != null) bundle.putLong(key, long) else bundle.putDouble(key, primitive.asDouble)
                        }
                        else -> bundle.putString(key, primitive.asString)
                    }
                }
                else -> bundle.putString(key, value.toString())
            }
        }
        return bundle
    }

    /**
     * Unity's frames, either a JSON array or an object holding it under "frames" (Unity's
     * JsonUtility cannot write a bare array). Each frame is {"className", "methodName",
     * "fileName", "lineNumber"}; a missing class or method reads as "", a missing line as -1.
     */
    fun deserializeStackTrace(json: String): Array<StackTraceElement> {
        val root = JsonParser.parseString(json)
        val frames: JsonArray = if (root.isJsonArray) root.asJsonArray else root.asJsonObject.getAsJsonArray("frames")
        return frames.map { element ->
            val frame = element.asJsonObject
            StackTraceElement(
                frame.opt("className")?.asString ?: "",
                frame.opt("methodName")?.asString ?: "",
                frame.opt("fileName")?.asString,
                frame.opt("lineNumber")?.asInt ?: -1
            )
        }.toTypedArray()
    }
}
