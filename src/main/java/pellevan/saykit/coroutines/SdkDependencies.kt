/*
 * Builds the one object that hands every SDK component its collaborators. SdkDependencies
 * implements each component's Dependencies interface and answers almost all of them by forwarding
 * to the ServiceLocator it wraps. It creates only the HTTP stack itself: a default OkHttpClient,
 * an events client derived from it, and an optional Cronet layer underneath. These are built
 * lazily as a chain: the first read of okHttpClientDefault pulls in cronetInterceptor, which pulls
 * in cronetEngine, then cronetProvider, then cronetProviderInstaller. When no usable Cronet
 * provider is found, each link yields null and both clients use plain OkHttp networking.
 */
package pellevan.saykit.coroutines

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.net.cronet.okhttptransport.CronetInterceptor

import java.util.Date

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import org.chromium.net.CronetEngine
import org.chromium.net.CronetProvider

import pellevan.saykit.ServiceLocator
import pellevan.saykit.common.AdjustWrapper
import pellevan.saykit.common.AdvertisingId
import pellevan.saykit.common.AmazonStorage
import pellevan.saykit.common.AnrTracker
import pellevan.saykit.common.AppInstanceIdTracker
import pellevan.saykit.common.AppVersionWithSegment
import pellevan.saykit.common.ApplicationDirectories
import pellevan.saykit.common.Assets
import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.common.CountryCode
import pellevan.saykit.common.CrashHandler
import pellevan.saykit.common.CrashTracker
import pellevan.saykit.common.CurrentSequence
import pellevan.saykit.common.CurrentSession
import pellevan.saykit.common.DeviceId
import pellevan.saykit.common.DeviceInfo
import pellevan.saykit.common.EventsQueue
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.ExitReasonTracker
import pellevan.saykit.common.ExperimentDeviceId
import pellevan.saykit.common.FileManager
import pellevan.saykit.common.FirstLaunchTime
import pellevan.saykit.common.FirstStart
import pellevan.saykit.common.GameActivity
import pellevan.saykit.common.InstallerInfoTracker
import pellevan.saykit.common.JsonParser
import pellevan.saykit.common.JwtSigner
import pellevan.saykit.common.LastDataStorage
import pellevan.saykit.common.LocalConfig
import pellevan.saykit.common.ManifestParameters
import pellevan.saykit.common.MemoryInfo
import pellevan.saykit.common.MemoryTracker
import pellevan.saykit.common.NetworkClient
import pellevan.saykit.common.NotificationTracker
import pellevan.saykit.common.PlayerId
import pellevan.saykit.common.PowerTracker
import pellevan.saykit.common.PriorityChecker
import pellevan.saykit.common.RandomValue
import pellevan.saykit.common.RemoteConfigsCleaner
import pellevan.saykit.common.SdkInfo
import pellevan.saykit.common.SdkVersions
import pellevan.saykit.common.SdkVersionsTracker
import pellevan.saykit.common.SharedPreferencesFactory
import pellevan.saykit.common.SharedPreferencesNames
import pellevan.saykit.common.Storage
import pellevan.saykit.common.StorageFile
import pellevan.saykit.common.StoreDeepLinkFactory
import pellevan.saykit.common.StoreDeepLinkLauncher
import pellevan.saykit.common.ThrowableFormatter
import pellevan.saykit.common.TimeFromAppStart
import pellevan.saykit.common.UserId
import pellevan.saykit.common.WebViewVersionTracker
import pellevan.saykit.feature.ad.amazon.AdAmazonLoader
import pellevan.saykit.feature.ad.amazon.AdAmazonManager
import pellevan.saykit.feature.ad.banner.AdBannerManager
import pellevan.saykit.feature.ad.banner.native_.AdBannerNativeLoader
import pellevan.saykit.feature.ad.banner.web.AdBannerWebLoader
import pellevan.saykit.feature.ad.intersitial.AdInterstitialLoader
import pellevan.saykit.feature.ad.rewarded.AdRewardedLoader
import pellevan.saykit.feature.app_update.AppUpdateManager
import pellevan.saykit.feature.app_update.AppUpdatePopup
import pellevan.saykit.feature.attribution.AttributionJsonFactory
import pellevan.saykit.feature.attribution.AttributionUrlFactory
import pellevan.saykit.feature.chrome_tabs.ChromeTabs
import pellevan.saykit.feature.consent.ConsentManager
import pellevan.saykit.feature.consent.ConsentMediation
import pellevan.saykit.feature.consent.ConsentStorage
import pellevan.saykit.feature.consent.google.GoogleConsentController
import pellevan.saykit.feature.consent.google.GoogleConsentPopup
import pellevan.saykit.feature.consent.unity.UnityConsentController
import pellevan.saykit.feature.consent.unity.UnityConsentPopup
import pellevan.saykit.feature.google_play_subscriptions.GooglePlaySubscriptions
import pellevan.saykit.feature.install_referrer.InstallReferrerLoader
import pellevan.saykit.feature.install_referrer.InstallReferrerManager
import pellevan.saykit.feature.language.LanguageManager
import pellevan.saykit.feature.live_requests.LiveRequestsManager
import pellevan.saykit.feature.live_updates.LiveUpdatesCommandSender
import pellevan.saykit.feature.live_updates.LiveUpdatesHttpUrlFactory
import pellevan.saykit.feature.live_updates.LiveUpdatesInteractor
import pellevan.saykit.feature.live_updates.LiveUpdatesManager
import pellevan.saykit.feature.live_updates.LiveUpdatesRepository
import pellevan.saykit.feature.live_updates.LiveUpdatesTimer
import pellevan.saykit.feature.loader.LoaderPopup
import pellevan.saykit.feature.localization.LocalizationManager
import pellevan.saykit.feature.player_prefs.PlayerPrefs
import pellevan.saykit.feature.playing_time.PlayingTimeManager
import pellevan.saykit.feature.purchase.checker.PurchaseChecker
import pellevan.saykit.feature.rate_app.RateAppManager
import pellevan.saykit.feature.rate_app.RateAppPopup
import pellevan.saykit.feature.remote_config.RemoteConfigJsonFactory
import pellevan.saykit.feature.remote_config.RemoteConfigManager
import pellevan.saykit.feature.remote_config.RemoteConfigUrlFactory
import pellevan.saykit.feature.say_catalogue.SayCatalogue
import pellevan.saykit.feature.say_catalogue.SayCatalogueHttpUrlFactory
import pellevan.saykit.feature.say_catalogue.SayCatalogueManager
import pellevan.saykit.feature.support_page.SupportPage
import pellevan.saykit.feature.support_page.SupportPageJsonFactory
import pellevan.saykit.feature.support_page.SupportPageUrlFactory
import pellevan.saykit.feature.tiktok.TikTokSdk
import pellevan.saykit.manager.CurrentViewManager
import pellevan.saykit.manager.MigrationManager
import pellevan.saykit.platform.AmazonMessagingManager
import pellevan.saykit.platform.AnrHandler
import pellevan.saykit.platform.AppEventsLoggerWrapper
import pellevan.saykit.platform.ApplicationStatus
import pellevan.saykit.platform.EventsSender
import pellevan.saykit.platform.ExitReasonInfo
import pellevan.saykit.platform.FacebookSdkWrapper
import pellevan.saykit.platform.FirebaseAnalyticsWrapper
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.FirebaseMessagingWrapper
import pellevan.saykit.platform.GameKiller
import pellevan.saykit.platform.InstallerInfo
import pellevan.saykit.platform.Logger
import pellevan.saykit.platform.PowerHandler
import pellevan.saykit.ui.ExternalBrowser
import pellevan.saykit.util.certificatePinner
import pellevan.saypromo.SayPromo
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.DateTimeFormatter
import pellevan.shared.common.IdGenerator
import pellevan.shared.common.Md5Generator
import pellevan.shared.common.TimeDiffer
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager
import pellevan.shared.manager.JsonManager
import pellevan.shared.ok_http.CronetProviderInstaller
import pellevan.shared.platform.AdvertisingClient
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.SettingsProperty
import pellevan.shared.platform.SystemInfo
import pellevan.shared.util.certificatePinner
import pellevan.shared.util.timeouts

/**
 * One instance can be passed wherever any of these interfaces is expected. Each component sees
 * only the members its own interface declares, yet all components share the same locator and the
 * same lazily built HTTP clients. Where two interfaces declare a property with the same name and
 * type, the single override below serves both, as Kotlin allows one override to satisfy matching
 * members.
 */
internal class SdkDependencies(private val serviceLocator: ServiceLocator) :
    AdAmazonManager.Dependencies,
    AdBannerManager.Dependencies,
    AdBannerNativeLoader.Dependencies,
    AdBannerWebLoader.Dependencies,
    AdInterstitialLoader.Dependencies,
    AdRewardedLoader.Dependencies,
    AdjustWrapper.Dependencies,
    AdvertisingClient.Dependencies,
    AdvertisingId.Dependencies,
    AdvertisingIdManager.Dependencies,
    AmazonMessagingManager.Dependencies,
    AmazonStorage.Dependencies,
    AnrTracker.Dependencies,
    AppEventsLoggerWrapper.Dependencies,
    AppInfo.Dependencies,
    AppInstanceIdTracker.Dependencies,
    AppUpdateManager.Dependencies,
    AppUpdatePopup.Dependencies,
    AppVersionWithSegment.Dependencies,
    ApplicationDirectories.Dependencies,
    ApplicationStatus.Dependencies,
    Assets.Dependencies,
    AttributionJsonFactory.Dependencies,
    AttributionUrlFactory.Dependencies,
    ChromeTabs.Dependencies,
    ConsentManager.Dependencies,
    ConsentMediation.Dependencies,
    ConsentStorage.Dependencies,
    CountryCode.Dependencies,
    CrashTracker.Dependencies,
    CurrentDateTime.Dependencies,
    CurrentSession.Dependencies,
    CurrentViewManager.Dependencies,
    DeviceId.Dependencies,
    DeviceIdManager.Dependencies,
    DeviceInfo.Dependencies,
    EventsQueue.Dependencies,
    EventsSender.Dependencies,
    EventsTracker.Dependencies,
    ExitReasonInfo.Dependencies,
    ExitReasonTracker.Dependencies,
    ExperimentDeviceId.Dependencies,
    ExternalBrowser.Dependencies,
    FacebookSdkWrapper.Dependencies,
    FirebaseAnalyticsWrapper.Dependencies,
    FirebaseCrashlyticsWrapper.Dependencies,
    FirebaseMessagingWrapper.Dependencies,
    FirstStart.Dependencies,
    GameKiller.Dependencies,
    GoogleConsentController.Dependencies,
    GoogleConsentPopup.Dependencies,
    GooglePlaySubscriptions.Dependencies,
    InstallReferrerLoader.Dependencies,
    InstallReferrerManager.Dependencies,
    InstallerInfo.Dependencies,
    InstallerInfoTracker.Dependencies,
    JsonParser.Dependencies,
    JwtSigner.Dependencies,
    LanguageManager.Dependencies,
    LastDataStorage.Dependencies,
    LiveRequestsManager.Dependencies,
    LiveUpdatesCommandSender.Dependencies,
    LiveUpdatesHttpUrlFactory.Dependencies,
    LiveUpdatesInteractor.Dependencies,
    LiveUpdatesManager.Dependencies,
    LiveUpdatesRepository.Dependencies,
    LiveUpdatesTimer.Dependencies,
    LoaderPopup.Dependencies,
    LocalizationManager.Dependencies,
    ManifestParameters.Dependencies,
    MemoryInfo.Dependencies,
    MemoryTracker.Dependencies,
    MigrationManager.Dependencies,
    NetworkClient.Dependencies,
    NotificationTracker.Dependencies,
    PlayerId.Dependencies,
    PlayerPrefs.Dependencies,
    PlayingTimeManager.Dependencies,
    PowerHandler.Dependencies,
    PowerTracker.Dependencies,
    PurchaseChecker.Dependencies,
    RateAppManager.Dependencies,
    RateAppPopup.Dependencies,
    RemoteConfigJsonFactory.Dependencies,
    RemoteConfigManager.Dependencies,
    RemoteConfigUrlFactory.Dependencies,
    RemoteConfigsCleaner.Dependencies,
    SayCatalogue.Dependencies,
    SayCatalogueHttpUrlFactory.Dependencies,
    SayCatalogueManager.Dependencies,
    SayPromo.Dependencies,
    SdkInfo.Dependencies,
    SdkVersionsTracker.Dependencies,
    SettingsProperty.Dependencies,
    JsonManager.Dependencies,
    SharedPreferencesFactory.Dependencies,
    SharedPreferencesNames.Dependencies,
    Storage.Dependencies,
    StorageFile.Dependencies,
    StoreDeepLinkFactory.Dependencies,
    StoreDeepLinkLauncher.Dependencies,
    SupportPage.Dependencies,
    SupportPageJsonFactory.Dependencies,
    SupportPageUrlFactory.Dependencies,
    SystemInfo.Dependencies,
    TikTokSdk.Dependencies,
    TimeDiffer.Dependencies,
    TimeFromAppStart.Dependencies,
    UnityConsentController.Dependencies,
    UnityConsentPopup.Dependencies,
    UserId.Dependencies,
    WebViewVersionTracker.Dependencies {

    // The factory functions live in the companion and take the instance as a parameter, so each
    // lazy property below can call them with this. Because they belong to the same class, they may
    // read the instance's private Cronet members.
    companion object {
        /**
         * Used only by okHttpClientDefault. The timeouts extension gives requests 40-second
         * timeouts. Turning off retryOnConnectionFailure means OkHttp does not quietly retry a
         * failed connection, so that failure reaches the caller on the first attempt. Reading
         * dependencies.cronetInterceptor inside apply is what starts the whole Cronet chain.
         */
        private fun createDefaultOkHttpClient(dependencies: SdkDependencies): OkHttpClient {
            return OkHttpClient.Builder()
                .timeouts(40.toDuration(DurationUnit.SECONDS))
                .retryOnConnectionFailure(false)
                .apply {
                    dependencies.cronetInterceptor?.let {
                        // Added with addInterceptor as an application interceptor, so it runs
                        // ahead of OkHttp's own connection handling for every call through this
                        // client and through the events client built from it. When the interceptor
                        // is null, nothing is added and OkHttp makes its own connections.
                        addInterceptor(it)
                    }
                }
                .build()
        }

        /**
         * Starts from okHttpClientDefault through newBuilder, so the events client keeps the
         * default timeouts, the retry setting and the Cronet interceptor. As OkHttp's newBuilder
         * does, it also shares the default client's connection pool and dispatcher. The only
         * addition is a certificate pin for the events host. Requests the Cronet interceptor
         * carries go through the engine instead, which receives the same host and pin in
         * createPinnedCronetEngine. Reading okHttpClientDefault here builds that client first if
         * it does not exist yet.
         */
        private fun createEventsOkHttpClient(dependencies: SdkDependencies): OkHttpClient {
            return dependencies.okHttpClientDefault
                .newBuilder()
                .certificatePinner("track.mobile-sdk.example", "sha256/4a6cPehI7OG6cuDZka5NDZ7FR8a60d3auda+sKfg4Ng=")
                .build()
        }

        /**
         * Built from the locator's context on first use. selectCronetProvider is its only caller,
         * through the cronetProviderInstaller property.
         */
        private fun createCronetProviderInstaller(dependencies: SdkDependencies): CronetProviderInstaller {
            return CronetProviderInstaller(dependencies.serviceLocator.context.value)
        }

        // Picks the first enabled provider that is not the Java fallback implementation.
        private fun selectCronetProvider(dependencies: SdkDependencies): CronetProvider? {
            // Runs before the provider list is read so that anything it installs can be among the
            // candidates. Because cronetProvider is lazy, this happens at most once per
            // SdkDependencies instance, on the first read of that property.
            dependencies.cronetProviderInstaller.installIfNeeded()
            // Providers are checked in the order getAllProviders returns them. find keeps the
            // first match and returns null when every provider is disabled or is the fallback one,
            // and that null turns Cronet off for the whole chain.
            return CronetProvider.getAllProviders(dependencies.serviceLocator.context.value)
                .find { provider -> provider.isEnabled && provider.name != "Fallback-Cronet-Provider" }
        }

        /**
         * Wraps the pinned engine in an OkHttp interceptor from the Cronet transport library, so
         * requests made through the OkHttp clients are carried by Cronet. The builder keeps its
         * defaults; only the engine is supplied. A null engine gives a null interceptor, which
         * createDefaultOkHttpClient treats as no Cronet.
         */
        private fun createCronetInterceptor(dependencies: SdkDependencies): Interceptor? {
            return dependencies.cronetEngine?.let { cronetEngine ->
                CronetInterceptor.newBuilder(cronetEngine)
                    .build()
            }
        }

        /**
         * Configures the engine from the selected provider, and a null provider gives a null
         * engine. QUIC is enabled, with hints for three hosts. Each hint says the host serves QUIC
         * on port 443 with 443 as its alternate port, so Cronet can try QUIC from the first
         * request. The HTTP cache is disabled with a size of 0 bytes. The events host gets the
         * same pin as okHttpClientEvents, here passed together with an expiration date.
         */
        private fun createPinnedCronetEngine(dependencies: SdkDependencies): CronetEngine? {
            // The provider's own builder is used, so the engine's implementation depends on which
            // provider selectCronetProvider picked.
            return dependencies.cronetProvider?.let { cronetProvider ->
                cronetProvider.createBuilder()
                    .addQuicHint("app.mobile-sdk.example", 443, 443)
                    .addQuicHint("live.mobile-sdk.example", 443, 443)
                    .addQuicHint("track.mobile-sdk.example", 443, 443)
                    .enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISABLED, 0)
                    .enableQuic(true)
                    .certificatePinner("track.mobile-sdk.example", "sha256/4a6cPehI7OG6cuDZka5NDZ7FR8a60d3auda+sKfg4Ng=", EVENTS_TRACK_PUBKEY_PIN_EXPIRATION_DATE)
                    .build()
            }
        }

        /**
         * Milliseconds since the epoch, as java.util.Date takes them. As a companion property it
         * is set during class initialization, which finishes before any instance exists. Any
         * instance that later builds its Cronet engine therefore always sees it set, even though
         * it is declared after the functions that use it.
         */
        private val EVENTS_TRACK_PUBKEY_PIN_EXPIRATION_DATE = Date(/* 2025, 4, 6 */1743983999000L)
    }

    // Each override from here on forwards reads to the matching member of serviceLocator through
    // Kotlin property delegation. This class stores no copy, so every read goes to the locator's
    // delegate, and the locator decides when an object is created and whether it is reused.
    override val adAmazonLoader: AdAmazonLoader by serviceLocator.adAmazonLoader
    override val adAmazonManager: AdAmazonManager by serviceLocator.adAmazonManager
    override val adBannerNativeLoader: AdBannerNativeLoader by serviceLocator.adBannerNativeLoader
    override val adBannerWebLoader: AdBannerWebLoader by serviceLocator.adBannerWebLoader
    override val advertisingClient: AdvertisingClient by serviceLocator.advertisingClient
    override val advertisingId: AdvertisingId by serviceLocator.advertisingId
    override val advertisingIdManager: AdvertisingIdManager by serviceLocator.advertisingIdManager
    override val amazonMessagingManager: AmazonMessagingManager by serviceLocator.amazonMessagingManager
    override val anrHandler: AnrHandler by serviceLocator.anrHandler
    override val appEventsLoggerWrapper: AppEventsLoggerWrapper by serviceLocator.appEventsLoggerWrapper
    override val appInfo: AppInfo by serviceLocator.appInfo
    override val appUpdatePopup: AppUpdatePopup by serviceLocator.appUpdatePopup
    override val appVersionWithSegment: AppVersionWithSegment by serviceLocator.appVersionWithSegment
    // Read through a getter from the application member reached through the ServiceLocator type
    // rather than the wrapped instance. It is fetched on every access and uses nothing held by
    // this object.
    override val application: Application get() = ServiceLocator.application
    override val applicationDirectories: ApplicationDirectories by serviceLocator.applicationDirectories
    override val applicationStatus: ApplicationStatus by serviceLocator.applicationStatus
    override val chromeTabs: ChromeTabs by serviceLocator.chromeTabs
    override val consentMediation: ConsentMediation by serviceLocator.consentMediation
    override val consentStorage: ConsentStorage by serviceLocator.consentStorage
    // The Cronet factories above read serviceLocator.context.value directly rather than this
    // property. Both come from the same locator member.
    override val context: Context by serviceLocator.context
    override val coroutineContexts: CoroutineContexts by serviceLocator.coroutineContexts
    override val coroutineScopeLogic: CoroutineScope by serviceLocator.coroutineScopeLogic
    override val coroutineScopeUi: CoroutineScope by serviceLocator.coroutineScopeUi
    override val coroutineScopeWork: CoroutineScope by serviceLocator.coroutineScopeWork
    override val countryCode: CountryCode by serviceLocator.countryCode
    override val crashHandler: CrashHandler by serviceLocator.crashHandler
    override val currentDateTime: CurrentDateTime by serviceLocator.currentDateTime
    override val currentDuration: CurrentDuration by serviceLocator.currentDuration
    override val currentSequence: CurrentSequence by serviceLocator.currentSequence
    override val currentSession: CurrentSession by serviceLocator.currentSession
    override val currentViewManager: CurrentViewManager by serviceLocator.currentViewManager
    override val dateTimeFormatter: DateTimeFormatter by serviceLocator.dateTimeFormatter
    override val deviceId: DeviceId by serviceLocator.deviceId
    override val deviceIdManager: DeviceIdManager by serviceLocator.deviceIdManager
    override val deviceInfo: DeviceInfo by serviceLocator.deviceInfo
    override val eventsQueue: EventsQueue by serviceLocator.eventsQueue
    override val eventsSender: EventsSender by serviceLocator.eventsSender
    override val eventsTracker: EventsTracker by serviceLocator.eventsTracker
    override val exitReasonInfo: ExitReasonInfo by serviceLocator.exitReasonInfo
    override val experimentDeviceId: ExperimentDeviceId by serviceLocator.experimentDeviceId
    override val externalBrowser: ExternalBrowser by serviceLocator.externalBrowser
    override val facebookSdkWrapper: FacebookSdkWrapper by serviceLocator.facebookSdkWrapper
    override val fileManager: FileManager by serviceLocator.fileManager
    override val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper by serviceLocator.firebaseAnalyticsWrapper
    override val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper by serviceLocator.firebaseCrashlyticsWrapper
    override val firstLaunchTime: FirstLaunchTime by serviceLocator.firstLaunchTime
    override val firstStart: FirstStart by serviceLocator.firstStart
    override val gameActivity: GameActivity by serviceLocator.gameActivity
    override val gameKiller: GameKiller by serviceLocator.gameKiller
    override val googleConsentController: GoogleConsentController by serviceLocator.googleConsentController
    override val googleConsentPopup: GoogleConsentPopup by serviceLocator.googleConsentPopup
    override val gson: Gson by serviceLocator.gson
    override val idGenerator: IdGenerator by serviceLocator.idGenerator
    override val installReferrerLoader: InstallReferrerLoader by serviceLocator.installReferrerLoader
    override val installReferrerManager: InstallReferrerManager by serviceLocator.installReferrerManager
    override val installerInfo: InstallerInfo by serviceLocator.installerInfo
    override val jsonParser: JsonParser by serviceLocator.jsonParser
    override val jwtSigner: JwtSigner by serviceLocator.jwtSigner
    override val languageManager: LanguageManager by serviceLocator.languageManager
    override val lastDataStorage: LastDataStorage by serviceLocator.lastDataStorage
    override val liveUpdatesCommandSender: LiveUpdatesCommandSender by serviceLocator.liveUpdatesCommandSender
    override val liveUpdatesHttpUrlFactory: LiveUpdatesHttpUrlFactory by serviceLocator.liveUpdatesHttpUrlFactory
    override val liveUpdatesInteractor: LiveUpdatesInteractor by serviceLocator.liveUpdatesInteractor
    override val liveUpdatesManager: LiveUpdatesManager by serviceLocator.liveUpdatesManager
    override val liveUpdatesRepository: LiveUpdatesRepository by serviceLocator.liveUpdatesRepository
    override val liveUpdatesTimer: LiveUpdatesTimer by serviceLocator.liveUpdatesTimer
    override val loaderPopup: LoaderPopup by serviceLocator.loaderPopup
    override val localConfig: LocalConfig by serviceLocator.localConfig
    override val localizationManager: LocalizationManager by serviceLocator.localizationManager
    override val logger: Logger by serviceLocator.logger
    override val manifestParameters: ManifestParameters by serviceLocator.manifestParameters
    override val md5Generator: Md5Generator by serviceLocator.md5Generator
    override val memoryInfo: MemoryInfo by serviceLocator.memoryInfo
    override val migrationManager: MigrationManager by serviceLocator.migrationManager
    override val networkClient: NetworkClient by serviceLocator.networkClient
    // Built on first read and then kept for the life of this object. That first read also selects
    // the Cronet provider, builds the engine and interceptor, and can run the provider installer,
    // so all Cronet setup work happens on the thread that first asks for this client.
    override val okHttpClientDefault: OkHttpClient by lazy { createDefaultOkHttpClient(this) }
    // Also lazy. Its first read forces okHttpClientDefault, so after it both clients exist and
    // share one Cronet interceptor.
    override val okHttpClientEvents: OkHttpClient by lazy { createEventsOkHttpClient(this) }
    override val playerId: PlayerId by serviceLocator.playerId
    override val playingTimeManager: PlayingTimeManager by serviceLocator.playingTimeManager
    override val powerHandler: PowerHandler by serviceLocator.powerHandler
    override val priorityChecker: PriorityChecker by serviceLocator.priorityChecker
    override val randomValue: RandomValue by serviceLocator.randomValue
    override val rateAppPopup: RateAppPopup by serviceLocator.rateAppPopup
    override val remoteConfigManager: RemoteConfigManager by serviceLocator.remoteConfigManager
    override val sayCatalogue: SayCatalogue by serviceLocator.sayCatalogue
    override val sayCatalogueHttpUrlFactory: SayCatalogueHttpUrlFactory by serviceLocator.sayCatalogueHttpUrlFactory
    override val sdkInfo: SdkInfo by serviceLocator.sdkInfo
    override val sdkVersions: SdkVersions by serviceLocator.sdkVersions
    override val settingsProperty: SettingsProperty by serviceLocator.settingsProperty
    override val sharedJsonManager: JsonManager by serviceLocator.sharedJsonManager
    // Two separate SharedPreferences objects are exposed under different names. Which storage each
    // one maps to is set in the locator, not here.
    override val sharedPreferencesDefault: SharedPreferences by serviceLocator.sharedPreferencesDefault
    override val sharedPreferencesNames: SharedPreferencesNames by serviceLocator.sharedPreferencesNames
    override val sharedPreferencesSayKit: SharedPreferences by serviceLocator.sharedPreferencesSayKit
    override val storage: Storage by serviceLocator.storage
    override val storageFile: StorageFile by serviceLocator.storageFile
    override val storeDeepLinkFactory: StoreDeepLinkFactory by serviceLocator.storeDeepLinkFactory
    override val storeDeepLinkLauncher: StoreDeepLinkLauncher by serviceLocator.storeDeepLinkLauncher
    override val supportPageJsonFactory: SupportPageJsonFactory by serviceLocator.supportPageJsonFactory
    override val supportPageUrlFactory: SupportPageUrlFactory by serviceLocator.supportPageUrlFactory
    override val systemInfo: SystemInfo by serviceLocator.systemInfo
    override val throwableFormatter: ThrowableFormatter by serviceLocator.throwableFormatter
    override val timeDiffer: TimeDiffer by serviceLocator.timeDiffer
    override val unityConsentController: UnityConsentController by serviceLocator.unityConsentController
    override val unityConsentPopup: UnityConsentPopup by serviceLocator.unityConsentPopup
    // The private Cronet chain. It uses lazy in its default synchronized mode, so concurrent first
    // reads still compute each value once. A null result is cached like any other value, so if no
    // provider was found, the chain stays null for the life of this object.
    private val cronetEngine: CronetEngine? by lazy { createPinnedCronetEngine(this) }
    // Read only by createDefaultOkHttpClient.
    private val cronetInterceptor: Interceptor? by lazy { createCronetInterceptor(this) }
    // Read only by createPinnedCronetEngine. Its first read runs the provider installer before
    // choosing.
    private val cronetProvider: CronetProvider? by lazy { selectCronetProvider(this) }
    // Read only by selectCronetProvider.
    private val cronetProviderInstaller: CronetProviderInstaller by lazy { createCronetProviderInstaller(this) }
}
