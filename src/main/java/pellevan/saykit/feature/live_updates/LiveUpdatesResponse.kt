/*
 * Gson model of a live-updates reply, where each SerializedName maps a JSON key to a field.
 * Sections are nullable and default to null, commands defaults to an empty list, and
 * LiveUpdatesRequestJob hands each part to the interactor.
 */
package pellevan.saykit.feature.live_updates

import com.google.gson.annotations.SerializedName

import pellevan.saykit.util.gson.type.IntBoolean
import pellevan.saykit.util.gson.type.SecondsDuration

internal class LiveUpdatesResponse(
    @SerializedName("commands")
    val commands: List<Command> = emptyList(),
    @SerializedName("ad_config")
    val adConfig: AdConfig? = null,
    @SerializedName("ads_settings")
    val adsSettings: AdsSettings? = null,
    @SerializedName("config")
    val config: Config? = null,
) {

    /**
     * One generic command, whose kind and hash come with float, int and string payloads that
     * default to 0 or empty when absent.
     */
    class Command(
        @SerializedName("pfloat")
        val float: Float = 0F,
        @SerializedName("pint")
        val int: Int = 0,
        @SerializedName("hash")
        val hash: String = "",
        @SerializedName("kind")
        val kind: String = "",
        @SerializedName("pstr")
        val string: String = "",
    )

    class AdConfig(
        @SerializedName("interstitial_min_ptime")
        val interstitialMinPlayingTime: SecondsDuration = SecondsDuration.Zero,
        @SerializedName("interstitial_timeout")
        val interstitialTimeout: SecondsDuration = SecondsDuration.Zero,
    )

    /**
     * The floor lists are nullable, so callers must tell a missing list apart from an empty one.
     */
    class AdsSettings(
        @SerializedName("interstitial_floor")
        val interstitialFloors: List<Float>? = null,
        @SerializedName("rewarded_floor")
        val rewardedFloors: List<Float>? = null,
    )

    class Config(
        @SerializedName("enabled")
        val enabled: IntBoolean = IntBoolean.False,
        @SerializedName("timer")
        val timer: SecondsDuration = SecondsDuration.Zero,
    )
}
