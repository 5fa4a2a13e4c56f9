/*
 * Gson-mapped snapshot of the refresh timer and the hashes of commands already sent. The
 * constructor defaults give a zero timer and an empty hash list.
 */
package pellevan.saykit.feature.live_updates

import com.google.gson.annotations.SerializedName

import pellevan.saykit.util.gson.type.SecondsDuration

internal class LiveUpdatesData(
    @SerializedName("config")
    val config: Config = Config(),
    @SerializedName("commandHashes")
    val hashes: List<String> = listOf(),
) {
    class Config(
        @SerializedName("timer")
        val timer: SecondsDuration = SecondsDuration.Zero,
    )
}
