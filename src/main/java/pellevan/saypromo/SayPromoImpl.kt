/*
 * Turns SayPromo.Dependencies into working ads and bidder tokens. The implementation builds one
 * set of core services per instance and wires them through anonymous provider objects:
 * AdInfoWrapper, DebugEventSender, AdRequestLoader, AdLoader and AdDataParser. Each ad's load runs
 * a fresh request through the loader, the parser and the single AdLoader in that order. Token
 * generation runs separately on a private IO scope.
 */
package pellevan.saypromo

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pellevan.saypromo.core.AdDataParser
import pellevan.saypromo.core.AdInfoProvider
import pellevan.saypromo.core.AdInfoWrapper
import pellevan.saypromo.core.AdLoader
import pellevan.saypromo.core.AdRequest
import pellevan.saypromo.core.AdRequestLoader
import pellevan.saypromo.core.AdServiceProvider
import pellevan.saypromo.core.CacheDirs
import pellevan.saypromo.core.DebugContext
import pellevan.saypromo.core.DebugEventSender
import pellevan.saypromo.core.DebugState
import pellevan.saypromo.core.DeviceInfoImpl
import pellevan.saypromo.core.HttpClient
import pellevan.saypromo.core.BidResponseParser
import pellevan.saypromo.core.LoadCallback
import pellevan.saypromo.core.ResourceConverter
import pellevan.saypromo.core.SdkInfo
import pellevan.saypromo.core.SessionInfo
import pellevan.saypromo.core.VersionInfo

/**
 * This is the public way to get a SayPromo. The implementation class itself stays internal.
 */
fun SayPromo(dependencies: SayPromo.Dependencies): SayPromo = SayPromoImpl(dependencies)

/**
 * Joins the core pieces: an ad's load goes through AdRequestLoader (the ad server, or the bid
 * response), AdDataParser and the one AdLoader, with debug events through DebugEventSender.
 */
internal class SayPromoImpl(dependencies: SayPromo.Dependencies) : SayPromo, SayPromo.Dependencies by dependencies {

    // The scope is used only by generateToken. SupervisorJob keeps one failed token job from
    // cancelling the others.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // The lambda is the DeviceInfoDependencies.getContext that DeviceInfoImpl forwards to.
    private val deviceInfo = DeviceInfoImpl { dependencies.context }

    // The provider's getters read the outer properties on each call. AdInfoWrapper therefore
    // shares deviceInfo with the rest of this instance, while its SdkInfo and VersionInfo are made
    // once here.
    private val adInfoWrapper = AdInfoWrapper(object : AdInfoProvider {
        private val sdkInfo = SdkInfo()
        private val versionInfo = VersionInfo()

        override fun getAdvertisingIdManager() = dependencies.advertisingIdManager
        override fun getAppInfo() = dependencies.appInfo
        override fun getCurrentDuration() = dependencies.currentDuration
        override fun getDateTimeFormatter() = dependencies.dateTimeFormatter
        override fun getDeviceIdManager() = dependencies.deviceIdManager
        // The this@SayPromoImpl qualifier is needed because a bare deviceInfo would look for a
        // member of the anonymous object.
        override fun getDeviceInfo() = this@SayPromoImpl.deviceInfo
        override fun getSdkInfo() = sdkInfo
        override fun getVersionInfo() = versionInfo
    })

    // The DebugState here holds the pending debug URLs for the whole instance. The same
    // adInfoWrapper is shared with requestLoader.
    private val debugEventSender = DebugEventSender(object : DebugContext {
        private val debugState = DebugState()
        private val sessionInfo = SessionInfo()

        override fun getDebugState() = debugState
        override fun getTimeDiffer() = dependencies.timeDiffer
        override fun getAdInfo() = this@SayPromoImpl.adInfoWrapper
        override fun getSessionInfo() = sessionInfo
    })

    // requestLoader owns the single HttpClient and BidResponseParser used for ad loads.
    private val requestLoader = AdRequestLoader(object : AdServiceProvider {
        private val httpClient = HttpClient()
        private val bidResponseParser = BidResponseParser()

        override fun getDebugEventSender() = this@SayPromoImpl.debugEventSender
        override fun getHttpClient() = httpClient
        override fun getBidResponseParser() = bidResponseParser
        override fun getAdInfo() = this@SayPromoImpl.adInfoWrapper
    })

    private val resourceConverter = ResourceConverter()

    private val adLoader = AdLoader { resourceConverter }

    // The cache directory is resolved once, when this instance is built.
    private val adDataParser = AdDataParser(CacheDirs { dependencies.context }.cacheDir, md5Generator)

    // Without a bid response, a load asks the ad server.
    override fun createAd(placeId: String): SayPromoAd = ad(placeId, null)

    override fun createAd(placeId: String, bidResponse: String): SayPromoAd = ad(placeId, bidResponse)

    // Each load is a new AdRequest, with a new id and the time of the load.
    private fun ad(placeId: String, bidResponse: String?) = object : SayPromoAd {
        // The AdRequest is built inside load, so its id and createdAt belong to this load alone.
        // The server text then becomes AdData, which goes to adLoader together with the callback.
        // Any failure along the way propagates to the caller.
        override suspend fun load(callback: LoadCallback): Boolean {
            val request = AdRequest(idGenerator.generate(16), placeId, currentDuration)
            return adLoader.load(adDataParser.parse(requestLoader.loadAd(request, bidResponse)), callback)
        }
    }

    /**
     * The token is a JSON object text with what a bidder asks about: the app, the advertising id
     * (loaded first, "" when there is none), the device id, the SDK version and the system info.
     */
    override fun generateToken(callback: SayPromoTokenCallback) {
        scope.launch {
            val token = JsonObject().apply {
                addProperty("bundle", appInfo.packageName)
                // This call suspends until the advertising id is loaded.
                addProperty("idfa", advertisingIdManager.getOrLoad())
                addProperty("idfv", deviceIdManager.value.orEmpty())
                addProperty("sdk_version", SayPromo.Version.code)
                // The system info is parsed back from its serialized text so that it nests as a
                // JSON object rather than a quoted string.
                add("system", JsonParser.parseString(sharedJsonManager.serializeSystemInfoToString()))
            }.toString()
            // The callback runs on an IO worker thread, not the caller's thread.
            callback.onTokenGenerated(token)
        }
    }
}
