/*
 * Builds a short one-line summary of a SayKitConfig for logging. Also gives the current time from
 * the shared CurrentDuration in whole seconds and milliseconds.
 */
package pellevan.saykit.domain

import pellevan.saykit.SayKitConfig
import pellevan.saykit.ServiceLocator
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.util.trimOrNullIfBlank

internal object SKUtils {

    private val currentDuration: CurrentDuration by ServiceLocator.currentDuration

    fun GetSayKitConfig(sayKitConfig: SayKitConfig): String {
        // The appKey part is always written first. Each other field is added only when it is set:
        // a non-empty id, a true flag, a segment of 0 or more, or a non-null playerId. Example: if
        // only the banner id "b" is set and the segment is -1, the result is the appKey part
        // followed by ", bnrId: b".
        val sb = StringBuilder("appKey: ${sayKitConfig.appKey.trimOrNullIfBlank}")
        if (sayKitConfig.bannerAdUnitId.isNotEmpty()) {
            sb.append(", bnrId: ${sayKitConfig.bannerAdUnitId}")
        }
        if (sayKitConfig.interstitialAdUnitId.isNotEmpty()) {
            sb.append(", intId: ${sayKitConfig.interstitialAdUnitId}")
        }
        if (sayKitConfig.rewardedAdUnitId.isNotEmpty()) {
            sb.append(", rwdId: ${sayKitConfig.rewardedAdUnitId}")
        }
        if (sayKitConfig.attributionConfigUpdate) {
            sb.append(", attrCfgUpdate: true")
        }
        if (sayKitConfig.overrideAnalyticSegment >= 0) {
            sb.append(", ovrAnSeg: ${sayKitConfig.overrideAnalyticSegment}")
        }
        if (sayKitConfig.disableAutoBanner) {
            sb.append(", dsbAutoBnr: true")
        }
        if (sayKitConfig.disableAutoBannerTimeouts) {
            sb.append(", dsbAutoBnrTimeouts: true")
        }
        if (sayKitConfig.customNotificationRequest) {
            sb.append(", ctmNotReq: true")
        }
        if(sayKitConfig.disableInterstitial) {
            sb.append(", disableInterstitial: true")
        }
        if(sayKitConfig.enableSmartInterstitials) {
            sb.append(", enableSmartInterstitials: true")
        }
        if(sayKitConfig.playerId != null) {
            sb.append(", playerId: ${sayKitConfig.playerId}")
        }
        return sb.toString()
    }

    /**
     * Whole seconds narrowed to Int, so a value above Int.MAX_VALUE would wrap.
     */
    val currentTimestamp: Int
        get() = currentDuration.value.inWholeSeconds.toInt()

    /**
     * Long keeps milliseconds without narrowing.
     */
    val currentTimestampMs: Long
        get() = currentDuration.value.inWholeMilliseconds

}
