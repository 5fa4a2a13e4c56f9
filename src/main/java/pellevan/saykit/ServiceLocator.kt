/*
 * Keeps one process-wide registry of the SDK's components, each built on first use and then reused
 * for the life of the process. Every public entry except application and dependencies is a Lazy
 * holder that callers read through .value. Most constructors receive the shared SdkDependencies
 * object, which is itself built lazily around this registry, so components reach each other
 * through it rather than being wired to each other here. Nothing is created until it is read,
 * except in init, which stores the Application once, forces the start-time and application-status
 * components into existence, and then hands the rest of startup to StartupLauncher on the logic
 * coroutine scope. Any entry that needs the Application must not be read before init has run.
 */
package pellevan.saykit

import android.app.Application
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import pellevan.saykit.coroutines.SdkDependencies
import pellevan.saykit.coroutines.StartupLauncher
import pellevan.saykit.common.AdjustWrapper
import pellevan.saykit.common.AdvertisingId
import pellevan.saykit.common.AmazonStorage
import pellevan.saykit.common.AnrTracker
import pellevan.saykit.common.AppInstanceIdTracker
import pellevan.saykit.common.AppVersionWithSegment
import pellevan.saykit.common.ApplicationDirectories
import pellevan.saykit.common.Assets
import pellevan.saykit.common.BrotliConverter
import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.common.CountryCode
import pellevan.saykit.common.CrashHandler
import pellevan.saykit.common.CrashTracker
import pellevan.saykit.common.CurrentSequence
import pellevan.saykit.common.CurrentSession
import pellevan.saykit.common.DeviceId
import pellevan.saykit.common.DeviceInfo
import pellevan.saykit.common.DisabledAdapters
import pellevan.saykit.common.EventsQueue
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.ExitReasonTracker
import pellevan.saykit.common.ExperimentDeviceId
import pellevan.saykit.common.FileManager
import pellevan.saykit.common.FirstLaunchTime
import pellevan.saykit.common.FirstStart
import pellevan.saykit.common.GameActivity
import pellevan.saykit.common.GzipConverter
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
import pellevan.saykit.util.gson.type.IntBoolean
import pellevan.saykit.util.gson.type.SecondsDuration
import pellevan.saykit.util.gson.type_adapter.IntBooleanTypeAdapter
import pellevan.saykit.util.gson.type_adapter.SayKitLanguageTypeAdapter
import pellevan.saykit.util.gson.type_adapter.SecondsDurationTypeAdapter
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
import pellevan.shared.platform.AdvertisingClient
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.SettingsProperty
import pellevan.shared.platform.SystemInfo

/**
 * As a Kotlin object this is a single instance, and its property initializers only create Lazy
 * holders, so loading the object builds no component.
 */
internal object ServiceLocator {
    /**
     * Set only by init, and reading it earlier throws UninitializedPropertyAccessException. The
     * context entry caches whatever value this holds on its first read, so a later reassignment
     * does not reach it.
     */
    lateinit var application: Application

    /**
     * Uses Kotlin's default lazy mode, which locks during creation so that concurrent first reads
     * from different threads still get one instance; the same holds for every lazy entry below.
     * This entry and a few others take no constructor arguments, so they never touch dependencies.
     */
    val adAmazonLoader = lazy {
        AdAmazonLoader()
    }

    /**
     * Like most entries, this passes the shared SdkDependencies rather than individual
     * collaborators. The lambda only reads dependencies when the value is first requested, after
     * the object has finished initializing, so the order of declarations here does not affect
     * creation.
     */
    val adAmazonManager = lazy {
        AdAmazonManager(dependencies)
    }

    val adBannerManager = lazy {
        AdBannerManager(dependencies)
    }

    val adBannerNativeLoader = lazy {
        AdBannerNativeLoader(dependencies)
    }

    val adBannerWebLoader = lazy {
        AdBannerWebLoader(dependencies)
    }

    val adInterstitialLoader = lazy {
        AdInterstitialLoader(dependencies)
    }

    val adRewardedLoader = lazy {
        AdRewardedLoader(dependencies)
    }

    val adjustWrapper = lazy {
        AdjustWrapper(dependencies)
    }

    val advertisingId = lazy {
        AdvertisingId(dependencies)
    }

    val amazonMessagingManager = lazy {
        AmazonMessagingManager(dependencies)
    }

    val amazonStorage = lazy {
        AmazonStorage(dependencies)
    }

    val anrTracker = lazy {
        AnrTracker(dependencies)
    }

    val appInstanceIdTracker = lazy {
        AppInstanceIdTracker(dependencies)
    }

    val appUpdateManager = lazy {
        AppUpdateManager(dependencies)
    }

    val appUpdatePopup = lazy {
        AppUpdatePopup(dependencies)
    }

    val appVersionWithSegment = lazy {
        AppVersionWithSegment(dependencies)
    }

    val applicationDirectories = lazy {
        ApplicationDirectories(dependencies)
    }

    val applicationStatus = lazy {
        ApplicationStatus(dependencies)
    }

    val assets = lazy {
        Assets(dependencies)
    }

    val attributionJsonFactory = lazy {
        AttributionJsonFactory(dependencies)
    }

    val attributionUrlFactory = lazy {
        AttributionUrlFactory(dependencies)
    }

    val brotliConverter = lazy {
        BrotliConverter()
    }

    val chromeTabs = lazy {
        ChromeTabs(dependencies)
    }

    val consentManager = lazy {
        ConsentManager(dependencies)
    }

    val consentMediation = lazy {
        ConsentMediation(dependencies)
    }

    val consentStorage = lazy {
        ConsentStorage(dependencies)
    }

    /**
     * Returns the Application passed to init. Reading it before init throws, and because Kotlin
     * lazy does not cache a failed initializer, a later read made after init still succeeds.
     */
    val context = lazy {
        application
    }

    /**
     * The logic, ui and work scopes below all take their contexts from this one instance, so which
     * thread each scope runs on is decided there.
     */
    val coroutineContexts = lazy {
        CoroutineContexts()
    }

    /**
     * CoroutineScope() adds a Job when the context has none, so this scope gets its own Job but no
     * dispatcher. Coroutines launched in it without a dispatcher of their own run on
     * Dispatchers.Default.
     */
    val coroutineScopeGlobal = lazy {
        CoroutineScope(EmptyCoroutineContext)
    }

    /**
     * This is the scope that init uses for startup. Nothing in this object cancels it or the other
     * scopes, so their coroutines last until their own code ends them.
     */
    val coroutineScopeLogic = lazy {
        CoroutineScope(coroutineContexts.value.logic)
    }

    val coroutineScopeUi = lazy {
        CoroutineScope(coroutineContexts.value.ui)
    }

    val coroutineScopeWork = lazy {
        CoroutineScope(coroutineContexts.value.work)
    }

    val countryCode = lazy {
        CountryCode(dependencies)
    }

    val crashHandler = lazy {
        CrashHandler()
    }

    val crashTracker = lazy {
        CrashTracker(dependencies)
    }

    val currentSequence = lazy {
        CurrentSequence()
    }

    val currentSession = lazy {
        CurrentSession(dependencies)
    }

    val currentViewManager = lazy {
        CurrentViewManager(dependencies)
    }

    val deviceId = lazy {
        DeviceId(dependencies)
    }

    val deviceInfo = lazy {
        DeviceInfo(dependencies)
    }

    val disabledAdapters = lazy {
        DisabledAdapters()
    }

    /**
     * Unlike the entries around it, this is a delegated property, so callers get the
     * SdkDependencies itself rather than a Lazy. It is built with this registry, and every
     * component that takes dependencies shares this one instance. If a constructor reads, directly
     * or through other components, the entry that is still being created, the same thread
     * re-enters the lock and reruns the initializer recursively instead of getting an instance.
     */
    val dependencies: SdkDependencies by lazy {
        SdkDependencies(this)
    }

    val eventsQueue = lazy {
        EventsQueue(dependencies)
    }

    val eventsTracker = lazy {
        EventsTracker(dependencies)
    }

    val exitReasonTracker = lazy {
        ExitReasonTracker(dependencies)
    }

    val experimentDeviceId = lazy {
        ExperimentDeviceId(dependencies)
    }

    val fileManager = lazy {
        FileManager()
    }

    val firebaseAnalyticsWrapper = lazy {
        FirebaseAnalyticsWrapper(dependencies)
    }

    val firebaseCrashlyticsWrapper = lazy {
        FirebaseCrashlyticsWrapper(dependencies)
    }

    val firebaseMessagingWrapper = lazy {
        FirebaseMessagingWrapper(dependencies)
    }

    val firstLaunchTime = lazy {
        FirstLaunchTime()
    }

    val firstStart = lazy {
        FirstStart(dependencies)
    }

    val gameActivity = lazy {
        GameActivity()
    }

    val gameKiller = lazy {
        GameKiller(dependencies)
    }

    /**
     * This is private and delegated. Only the three shared-preference entries below use it, each
     * through a different factory method, so one factory serves all three.
     */
    private val sharedPreferencesFactory by lazy {
        SharedPreferencesFactory(dependencies)
    }

    val googleConsentController = lazy {
        GoogleConsentController(dependencies)
    }

    val googleConsentPopup = lazy {
        GoogleConsentPopup(dependencies)
    }

    val googlePlaySubscriptions = lazy {
        GooglePlaySubscriptions(dependencies)
    }

    /**
     * Built by createGson, so every component that reads this entry shares one instance that
     * already has the custom adapters registered.
     */
    val gson = lazy {
        createGson()
    }

    val gzipConverter = lazy {
        GzipConverter()
    }

    val installReferrerLoader = lazy {
        InstallReferrerLoader(dependencies)
    }

    val installReferrerManager = lazy {
        InstallReferrerManager(dependencies)
    }

    val installerInfoTracker = lazy {
        InstallerInfoTracker(dependencies)
    }

    val jsonParser = lazy {
        JsonParser(dependencies)
    }

    val jwtSigner = lazy {
        JwtSigner(dependencies)
    }

    val languageManager = lazy {
        LanguageManager(dependencies)
    }

    val lastDataStorage = lazy {
        LastDataStorage(dependencies)
    }

    val liveRequestsManager = lazy {
        LiveRequestsManager(dependencies)
    }

    val liveUpdatesCommandSender = lazy {
        LiveUpdatesCommandSender(dependencies)
    }

    val liveUpdatesHttpUrlFactory = lazy {
        LiveUpdatesHttpUrlFactory(dependencies)
    }

    val liveUpdatesInteractor = lazy {
        LiveUpdatesInteractor(dependencies)
    }

    val liveUpdatesManager = lazy {
        LiveUpdatesManager(dependencies)
    }

    val liveUpdatesRepository = lazy {
        LiveUpdatesRepository(dependencies)
    }

    val liveUpdatesTimer = lazy {
        LiveUpdatesTimer(dependencies)
    }

    val loaderPopup = lazy {
        LoaderPopup(dependencies)
    }

    val localConfig = lazy {
        LocalConfig()
    }

    val localizationManager = lazy {
        LocalizationManager(dependencies)
    }

    val manifestParameters = lazy {
        ManifestParameters(dependencies)
    }

    val memoryInfo = lazy {
        MemoryInfo(dependencies)
    }

    val memoryTracker = lazy {
        MemoryTracker(dependencies)
    }

    val migrationManager = lazy {
        MigrationManager(dependencies)
    }

    val networkClient = lazy {
        NetworkClient(dependencies)
    }

    val notificationTracker = lazy {
        NotificationTracker(dependencies)
    }

    val playerId = lazy {
        PlayerId(dependencies)
    }

    val playerPrefs = lazy {
        PlayerPrefs(dependencies)
    }

    val playingTimeManager = lazy {
        PlayingTimeManager(dependencies)
    }

    val powerTracker = lazy {
        PowerTracker(dependencies)
    }

    val priorityChecker = lazy {
        PriorityChecker()
    }

    val purchaseChecker = lazy {
        PurchaseChecker(dependencies)
    }

    val randomValue = lazy {
        RandomValue()
    }

    val rateAppManager = lazy {
        RateAppManager(dependencies)
    }

    val remoteConfigJsonFactory = lazy {
        RemoteConfigJsonFactory(dependencies)
    }

    val remoteConfigManager = lazy {
        RemoteConfigManager(dependencies)
    }

    val remoteConfigUrlFactory = lazy {
        RemoteConfigUrlFactory(dependencies)
    }

    val remoteConfigsCleaner = lazy {
        RemoteConfigsCleaner(dependencies)
    }

    val sayCatalogue = lazy {
        SayCatalogue(dependencies)
    }

    val sayCatalogueHttpUrlFactory = lazy {
        SayCatalogueHttpUrlFactory(dependencies)
    }

    val sayCatalogueManager = lazy {
        SayCatalogueManager(dependencies)
    }

    val sdkInfo = lazy {
        SdkInfo(dependencies)
    }

    val sdkVersions = lazy {
        SdkVersions()
    }

    val sdkVersionsTracker = lazy {
        SdkVersionsTracker(dependencies)
    }

    /**
     * Each preference entry holds whatever instance its factory method returns on first read. That
     * instance is then reused, so the factory is not called again for the same entry.
     */
    val sharedPreferencesDefault = lazy {
        sharedPreferencesFactory.createDefault()
    }

    val sharedPreferencesNames = lazy {
        SharedPreferencesNames(dependencies)
    }

    val sharedPreferencesSayKit = lazy {
        sharedPreferencesFactory.createSayKit()
    }

    val sharedPreferencesUnity = lazy {
        sharedPreferencesFactory.createUnity()
    }

    val storage = lazy {
        Storage(dependencies)
    }

    val storageFile = lazy {
        StorageFile(dependencies)
    }

    val storeDeepLinkFactory = lazy {
        StoreDeepLinkFactory(dependencies)
    }

    val storeDeepLinkLauncher = lazy {
        StoreDeepLinkLauncher(dependencies)
    }

    val supportPage = lazy {
        SupportPage(dependencies)
    }

    val supportPageJsonFactory = lazy {
        SupportPageJsonFactory(dependencies)
    }

    val supportPageUrlFactory = lazy {
        SupportPageUrlFactory(dependencies)
    }

    val throwableFormatter = lazy {
        ThrowableFormatter()
    }

    val tikTokSdk = lazy {
        TikTokSdk(dependencies)
    }

    val timeFromAppStart = lazy {
        TimeFromAppStart(dependencies)
    }

    val unityConsentController = lazy {
        UnityConsentController(dependencies)
    }

    val unityConsentPopup = lazy {
        UnityConsentPopup(dependencies)
    }

    val userId = lazy {
        UserId(dependencies)
    }

    val webViewVersionTracker = lazy {
        WebViewVersionTracker(dependencies)
    }

    /**
     * Like the others, this is created only on first read. init does not read it directly, so it
     * stays unbuilt until some component asks for it.
     */
    val anrHandler = lazy {
        AnrHandler()
    }

    val appEventsLoggerWrapper = lazy {
        AppEventsLoggerWrapper(dependencies)
    }

    val eventsSender = lazy {
        EventsSender(dependencies)
    }

    val exitReasonInfo = lazy {
        ExitReasonInfo(dependencies)
    }

    val externalBrowser = lazy {
        ExternalBrowser(dependencies)
    }

    val facebookSdkWrapper = lazy {
        FacebookSdkWrapper(dependencies)
    }

    val installerInfo = lazy {
        InstallerInfo(dependencies)
    }

    val logger = lazy {
        Logger()
    }

    val powerHandler = lazy {
        PowerHandler(dependencies)
    }

    val rateAppPopup = lazy {
        RateAppPopup(dependencies)
    }

    val sayPromo = lazy {
        SayPromo(dependencies)
    }

    val advertisingClient = lazy {
        AdvertisingClient(dependencies)
    }

    val advertisingIdManager = lazy {
        AdvertisingIdManager(dependencies)
    }

    /**
     * The entries from here on come from the pellevan.shared packages but are wired the same way,
     * and those that take arguments receive this SDK's dependencies object.
     */
    val appInfo = lazy {
        AppInfo(dependencies)
    }

    val currentDateTime = lazy {
        CurrentDateTime(dependencies)
    }

    val currentDuration = lazy {
        CurrentDuration()
    }

    val dateTimeFormatter = lazy {
        DateTimeFormatter()
    }

    val deviceIdManager = lazy {
        DeviceIdManager(dependencies)
    }

    val idGenerator = lazy {
        IdGenerator()
    }

    val md5Generator = lazy {
        Md5Generator()
    }

    val settingsProperty = lazy {
        SettingsProperty(dependencies)
    }

    val sharedJsonManager = lazy {
        JsonManager(dependencies)
    }

    val systemInfo = lazy {
        SystemInfo(dependencies)
    }

    val timeDiffer = lazy {
        TimeDiffer(dependencies)
    }

    /**
     * Guards init so that only its first call has any effect, and later calls return at once, even
     * when they pass a different Application. It is read and written only inside the synchronized
     * init.
     */
    private var isFirstLaunch = true

    /**
     * Registers custom adapters for three types. Fields of type IntBoolean, SayKitLanguage or
     * SecondsDuration are then read and written through these adapters instead of through Gson's
     * reflective handling.
     */
    private fun createGson() : Gson {
        return GsonBuilder().apply {
            registerTypeAdapter(IntBoolean::class.java, IntBooleanTypeAdapter())
            registerTypeAdapter(SayKitLanguage::class.java, SayKitLanguageTypeAdapter())
            registerTypeAdapter(SecondsDuration::class.java, SecondsDurationTypeAdapter())
        }.create()
    }

    @Synchronized
    fun init(application: Application) {
        if (isFirstLaunch) {
            isFirstLaunch = false
            // Set before the steps below so that any component they build can read context.
            this.application = application

            timeFromAppStart.value // Trigger the creation of the application start time.

            // Runs synchronously and before startup is launched, so application status is already
            // initialized when StartupLauncher begins.
            applicationStatus.value.init()

            // init only launches this coroutine and does not wait for it. Inside launch, this is
            // the new coroutine's own scope, so StartupLauncher gets a scope whose Job is a child
            // of the logic scope's Job.
            coroutineScopeLogic.value.launch {
                StartupLauncher(this).run()
            }
        }
    }
}
