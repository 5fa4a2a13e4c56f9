/*
 * Gathers the version strings of the bundled ad network SDKs. Each getter computes its value anew
 * on every read. Most call the SDK's own version method; the BuildConfig and constant-class
 * entries read a static field by reflection through getStringVersion, which gives an empty string
 * when that field cannot be read.
 */
package pellevan.adapters.applovin

import com.amazon.device.ads.AdRegistration
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.chartboost.sdk.Chartboost
import com.facebook.ads.BuildConfig
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.android.gms.ads.MobileAds
import com.inmobi.sdk.InMobiSdk
import com.ironsource.mediationsdk.utils.IronSourceUtils
import com.mbridge.msdk.out.MBConfiguration
import com.ogury.sdk.Ogury
import com.smaato.sdk.core.SmaatoSdk
import com.unity3d.ads.UnityAds
import io.bidmachine.BidMachine
import pellevan.adapters.applovin.util.getStringVersion
import pellevan.saypromo.SayPromo

object SdkVersions {

    /**
     * Keeps the third hyphen-separated piece, so "a-b-c" yields "c"; a version with fewer than two
     * hyphens makes the index throw.
     */
    val amazon: String
        get() = AdRegistration.getVersion().split("-")[2]

    val bidMachine: String
        get() = BidMachine::class.java.getStringVersion("VERSION")

    val chartBoost: String
        get() = Chartboost.getSDKVersion()

    val facebook: String
        get() = BuildConfig::class.java.getStringVersion("VERSION_NAME")

    val fyber: String
        get() = InneractiveAdManager.getVersion()

    /**
     * getVersion returns an object rather than a String, so its toString supplies the text.
     */
    val google: String
        get() = MobileAds.getVersion().toString()

    val inMobi: String
        get() = InMobiSdk.getVersion()

    val ironSource: String
        get() = IronSourceUtils.getSDKVersion()

    val mintegral: String
        get() =
            MBConfiguration::class.java.getStringVersion("SDK_VERSION").replace("MAL_", "")

    val ogury: String
        get() = Ogury.getSdkVersion()

    val pangle: String
        get() = PAGSdk.getSDKVersion()

    val sayPromo: String
        get() = SayPromo.Version.name

    val smaato: String
        get() = SmaatoSdk.getVersion()

    val unity: String
        get() = UnityAds.getVersion()

    /**
     * Fully qualified because the Facebook BuildConfig import already claims the simple name.
     */
    val vungle: String
        get() = com.vungle.ads.BuildConfig::class.java.getStringVersion("VERSION_NAME")

}
