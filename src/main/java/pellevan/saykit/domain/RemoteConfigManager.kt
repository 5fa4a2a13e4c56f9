/*
 * Keeps the SDK's current RemoteConfig in memory, seeds it from a cached file or an embedded
 * asset, and refreshes it over the network. InitializeLocalConfig tries the storage file first,
 * then the asset, which it also copies into storage. requestRemoteConfigUpdate then picks a
 * download: v1 replaces the config with one parsed from the JSON text, and v2 applies compressed
 * JSON blocks to a deep copy of the current config. Each source that succeeds swaps the shared
 * Config reference, reapplies debug switches through init and sets isInitializedFromAnySource.
 * loadFromInit depends on that flag, so a local or network load must have succeeded before it
 * runs.
 */
package pellevan.saykit.domain

import java.io.File
import java.nio.ByteBuffer
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import pellevan.saykit.JsonManager
import pellevan.saykit.SKManager
import pellevan.saykit.SayKitRemoteConfigUpdatedCallback
import pellevan.saykit.ServiceLocator
import pellevan.saykit.common.AdvertisingId
import pellevan.saykit.common.AppVersionWithSegment
import pellevan.saykit.common.Assets
import pellevan.saykit.common.BrotliConverter
import pellevan.saykit.common.CoroutineContexts
import pellevan.saykit.common.DeviceId
import pellevan.saykit.common.EventsTracker
import pellevan.saykit.common.ExperimentDeviceId
import pellevan.saykit.common.FileManager
import pellevan.saykit.common.FirstLaunchTime
import pellevan.saykit.common.GzipConverter
import pellevan.saykit.common.LocalConfig
import pellevan.saykit.common.NetworkClient
import pellevan.saykit.common.SdkInfo
import pellevan.saykit.common.StorageFile
import pellevan.saykit.data.ConfigMigrationResponseData
import pellevan.saykit.data.ESKCompressionType
import pellevan.saykit.data.RemoteConfig
import pellevan.saykit.feature.remote_config.RemoteConfigJsonFactory
import pellevan.saykit.feature.remote_config.RemoteConfigUrlFactory
import pellevan.saykit.platform.FacebookSdkWrapper
import pellevan.saykit.platform.FirebaseCrashlyticsWrapper
import pellevan.saykit.platform.Logger
import pellevan.saykit.unity.JsonUtility
import pellevan.saykit.util.NetworkError
import pellevan.saykit.util.addQueryParameter
import pellevan.saykit.util.exists
import pellevan.saykit.util.putQuery
import pellevan.saykit.util.readBytesSafety
import pellevan.saykit.util.readUtf8StringSafety
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.platform.CurrentDuration

/**
 * A singleton, so every caller in the process shares one Config, one set of flags and one throttle
 * timestamp.
 */
object RemoteConfigManager {
    /**
     * Set to true after every requestRemoteConfigUpdate call, including calls whose download or
     * parsing failed.
     */
    private var Initialized = false
    /**
     * Starts at 0, so the first manual update passes the throttle once SKUtils.currentTimestamp is
     * above 15.
     */
    private var _lastRequestManualConfigUpdateTimestamp = 0
    /**
     * Set only after a config has been parsed and applied from storage, assets or the network;
     * loadFromInit throws while it is false.
     */
    private var isInitializedFromAnySource = false
    /**
     * Becomes true as soon as a non-empty body arrives, before parsing, so it stays true even if
     * that body turns out to be unusable.
     */
    var loadedFromNetwork: Boolean = false
        private set
    /**
     * Read only by loadFromInit, to decide whether the callback also fires during initialization.
     */
    private var needsCallInInit = false
    @JvmField
    var remoteConfigUpdatedCallback: SayKitRemoteConfigUpdatedCallback? = null
    /**
     * Starts as a default RemoteConfig; its runtime values choose the download version and timeout
     * before any real config is loaded.
     */
    private var Config: RemoteConfig = RemoteConfig()
    /**
     * Fallback in seconds, used when the loaded config gives no positive request_config_timeout,
     * and always used by RequestConfigMigration.
     */
    private val _requestTimeout = 5 // sec

    private fun DownloadConfigV1() {
        val url = remoteConfigUrlFactory.createUrl()
        val startDownloadTime = SKUtils.currentTimestampMs
        // The timeout comes from the config loaded so far: a request_config_timeout of 10 gives a
        // 10-second request, and 0 or a negative value gives 5 seconds.
        val requestTimeout = if (Config.runtime.request_config_timeout > 0) {
            Config.runtime.request_config_timeout
        } else {
            _requestTimeout
        }
        val json = remoteConfigJsonFactory.createJson(version = 1)
        // A null result means the request or read failed and was already logged, so the current
        // Config stays in place.
        val response = getStringWithPost(url, requestTimeout.toDuration(DurationUnit.SECONDS), json) ?: return
        if (response.isNotEmpty()) {
            loadedFromNetwork = true
        }
        // If parsing fails, the method returns here: Config, the init flag and the cached file all
        // stay unchanged.
        val config = deserializeConfig(response) ?: return
        Config = config
        init(config)
        // Analytics
        val networkDownloadTime = (SKUtils.currentTimestampMs - startDownloadTime).toInt()
        // The v1 event carries disable_rc_v2 and the download time in milliseconds, tagged
        // "network" and "v1".
        AnalyticsEvent.trackEvent("config_loaded",
            Config.runtime.disable_rc_v2, networkDownloadTime,0,0, "network", "v1")
        // write file only after loaded
        val file = getStorageFile(SKManager.config.appKey, appInfo.version.name)
        // The raw response text is cached only after it parsed successfully, so a bad body never
        // replaces a good cached file. A failed write still leaves the parsed config in use.
        isInitializedFromAnySource = true
        writeFileToStorage(file, response)
    }

    /**
     * Unlike v1, the body is binary: a block count followed by compressed JSON blocks, which
     * ReadAndApplyRemoteConfig decodes.
     */
    private fun DownloadConfigV2() {
        val url = remoteConfigUrlFactory.createUrl()
        val startDownloadTime = SKUtils.currentTimestampMs
        val requestTimeout = if (Config.runtime.request_config_timeout > 0) {
            Config.runtime.request_config_timeout
        } else {
            _requestTimeout
        }
        val json = remoteConfigJsonFactory.createJson(version = 2)
        val response = getBytesWithPost(url, requestTimeout.toDuration(DurationUnit.SECONDS), json) ?: return
        if (response.isNotEmpty()) {
            loadedFromNetwork = true
        }
        val startParsingTime = SKUtils.currentTimestampMs
        // Parse it to config
        val configWithBlocks = Config.DeepCopy()
        // A count of zero still replaces Config with the unchanged copy and still reports
        // config_loaded.
        val numberOfConfigBlocks =
            deserializeConfigBlocks(response, configWithBlocks) ?: return
        Config = configWithBlocks
        init(configWithBlocks)
        // Send config_loaded
        val networkDownloadTime = (SKUtils.currentTimestampMs - startDownloadTime).toInt()
        // Parsing time starts after the download, so it covers the deep copy and the decoding of
        // every block.
        val parsingTime = (SKUtils.currentTimestampMs - startParsingTime).toInt()
        AnalyticsEvent.trackEvent("config_loaded",
            networkDownloadTime, numberOfConfigBlocks, parsingTime, 0, "network", Config.runtime.hash)
        // Save to Cache
        val file = getStorageFile(SKManager.config.appKey, appInfo.version.name)
        isInitializedFromAnySource = true
        // The merged config is serialized back to JSON before it is stored, because
        // readConfigFromStorage can only parse JSON text, not the binary block body.
        writeConfigToStorage(file, Config)
    }

    /**
     * Builds the migration endpoint URL, with identifiers of the app, device and SDK, install and
     * current times in whole seconds, and client time as query parameters.
     */
    private fun GetMigrateUrl(): String {
        return HttpUrl.Builder()
            .scheme("https")
            .host("live.pellevan.io")
            .addPathSegment("live")
            .addPathSegment("migrate")
            .addQueryParameter("appKey", this.localConfig.value.appKey)
            .addQueryParameter("config_version", appVersionWithSegment.value)
            .addQueryParameter("idfa", advertisingId.value)
            .addQueryParameter("idfv", deviceId.value)
            .addQueryParameter("installTs", firstLaunchTime.getValue().inWholeSeconds)
            .addQueryParameter("saykit", sdkInfo.code)
            .addQueryParameter("ts", currentDuration.value.inWholeSeconds)
            .addQueryParameter("version", appInfo.version.name)
            .putQuery("client_time", currentDateTime.valueWithTimezone)
            .putQuery("edid", experimentDeviceId.getValue())
            .build().toString()
    }

    /**
     * Each 4-byte integer is read with ByteBuffer's default big-endian order. The layout is a
     * count, then for each block a compression id, a payload size and the payload. For example, a
     * count of 2 with payload sizes 10 and 20 moves the index from 4 to 22 and then to 50. Reading
     * past the end of the array or using a negative size throws, and deserializeConfigBlocks
     * catches it.
     */
    private fun ReadAndApplyRemoteConfig(data: ByteArray, tempConfig:RemoteConfig) : Int {
        var current_index = 0
        // 4 bytes - count of json files
        val jsonCountBytes = read(data, current_index, 4)
        val jsonCount = ByteBuffer.wrap(jsonCountBytes).int
        // A count of zero or less returns 0 without reading any block.
        if (jsonCount <= 0) {
            return 0
        }
        current_index += 4
        for (i in 0 until jsonCount) {
            // 4 bytes - compression Id
            val compressionIdBytes = read(data, current_index, 4)
            val compressionId = ByteBuffer.wrap(compressionIdBytes).int
            // An unknown compression id throws and stops the whole parse, so no later block is
            // applied.
            val compressionType = ESKCompressionType.create(compressionId) ?: throw IllegalArgumentException("Compression is not detected")
            current_index += 4
            // 4 bytes - size of json file
            val jsonSizeBytes = read(data, current_index, 4)
            val jsonSize = ByteBuffer.wrap(jsonSizeBytes).int
            current_index += 4
            // JSON file itself
            val jsonFile = read(data, current_index, jsonSize)
            val jsonString = convertBytesToString(jsonFile, compressionType)

            // Blocks are applied in the order they appear, all onto the same tempConfig.
            with(JsonManager) { tempConfig.populateRemoteConfig(jsonString) }
            current_index += jsonSize
        }
        return jsonCount
    }

    /**
     * The host callback runs on the work context, and anything it throws is logged, tracked and
     * recorded instead of being passed back to the caller.
     */
    suspend fun callRemoteConfigUpdatedCallback() {
        val location = "[RemoteConfigManager][callRemoteConfigUpdatedCallback]"
        logger.logDebug(location)
        withContext(coroutineContexts.work) {
            try {
                remoteConfigUpdatedCallback?.invoke()
            } catch (e: Throwable) {
                logger.logError(location, e)
                eventsTracker.track("sk_exception", false, false, null, null, 0, 0, 0, 0,
                    location, e.message)
                firebaseCrashlyticsWrapper.recordException(e)
            }
        }
    }

    /**
     * The when has no else branch, so it compiles only while GZIP and Brotli are the only
     * ESKCompressionType values.
     */
    private fun convertBytesToString(data: ByteArray, compressionType: ESKCompressionType) : String {
        return when (compressionType) {
            ESKCompressionType.Brotli -> brotliConverter.convert(data)
            ESKCompressionType.GZIP -> gzipConverter.convert(data)
        }
    }

    /**
     * Returns null instead of throwing, so callers can fall back to the next source or keep the
     * current config.
     */
    private fun deserializeConfig(json: String): RemoteConfig? {
        return try {
            JsonManager.deserializeRemoteConfig(json)
        } catch (e: Throwable) {
            val location = "[RemoteConfigManager][deserializeConfig]"
            logger.logError(location, e)
            eventsTracker.track("sk_exception", false, false, null, null, 0, 0, 0, 0,
                location, e.message)
            firebaseCrashlyticsWrapper.recordException(e)
            null
        }
    }

    private fun deserializeConfigBlocks(bytes: ByteArray, remoteConfig: RemoteConfig) : Int? {
        return try {
            ReadAndApplyRemoteConfig(bytes, remoteConfig)
        } catch (e: Throwable) {
            val location = "[RemoteConfigManager][deserializeConfigBlocks]"
            logger.logError(location, e)
            eventsTracker.track("sk_exception", false, false, null, null, 0, 0, 0, 0,
                location, e.message)
            firebaseCrashlyticsWrapper.recordException(e)
            null
        }
    }

    /**
     * These service accessors resolve through ServiceLocator on every read and keep no reference
     * of their own.
     */
    private val advertisingId: AdvertisingId
        get() = ServiceLocator.advertisingId.value

    private val appInfo: AppInfo
        get() = ServiceLocator.appInfo.value

    private val appVersionWithSegment: AppVersionWithSegment
        get() = ServiceLocator.appVersionWithSegment.value

    /**
     * For example, appKey "abc" and version "1.2" give "saykit_abc_1.2.json".
     */
    private fun getAssetName(appKey: String, version: String): String {
        return "saykit_${appKey}_$version.json"
    }

    private val assets: Assets
        get() = ServiceLocator.assets.value

    private val brotliConverter: BrotliConverter
        get() = ServiceLocator.brotliConverter.value

    /**
     * Every failure is logged, tracked and turned into null, but only a NetworkError is also sent
     * to Crashlytics.
     */
    private fun getBytesWithPost(httpUrl: HttpUrl, timeout: Duration, json: String) : ByteArray? {
        val logMsg = "[RemoteConfigManager][getBytesWithPost] url=$httpUrl"
        logger.logDebug(logMsg)
        try {
            val response = networkClient.post(httpUrl, timeout, json)
            return response.readBytesSafety()
        } catch (e: Throwable) {
            logger.logError(logMsg, e)
            eventsTracker.track("sk_exception", false, false, null, null, 0, 0, 0, 0,
                logMsg, e.message)
            if (e is NetworkError) {
                firebaseCrashlyticsWrapper.recordException(e)
            }
            return null
        }
    }

    private val coroutineContexts: CoroutineContexts
        get() = ServiceLocator.coroutineContexts.value

    private val coroutineScopeWork: CoroutineScope
        get() = ServiceLocator.coroutineScopeWork.value

    private val currentDateTime: CurrentDateTime
        get() = ServiceLocator.currentDateTime.value

    private val currentDuration: CurrentDuration
        get() = ServiceLocator.currentDuration.value

    private val deviceId: DeviceId
        get() = ServiceLocator.deviceId.value

    internal val eventsTracker: EventsTracker
        get() = ServiceLocator.eventsTracker.value

    private val experimentDeviceId: ExperimentDeviceId
        get() = ServiceLocator.experimentDeviceId.value

    private val facebookSdkWrapper: FacebookSdkWrapper
        get() = ServiceLocator.facebookSdkWrapper.value

    private val fileManager: FileManager
        get() = ServiceLocator.fileManager.value

    internal val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        get() = ServiceLocator.firebaseCrashlyticsWrapper.value

    private val firstLaunchTime: FirstLaunchTime
        get() = ServiceLocator.firstLaunchTime.value

    private val gzipConverter: GzipConverter
        get() = ServiceLocator.gzipConverter.value

    private val localConfig: LocalConfig
        get() = ServiceLocator.localConfig.value

    val logger: Logger
        get() = ServiceLocator.logger.value

    private val networkClient: NetworkClient
        get() = ServiceLocator.networkClient.value

    private val remoteConfigJsonFactory: RemoteConfigJsonFactory
        get() = ServiceLocator.remoteConfigJsonFactory.value

    private val remoteConfigUrlFactory: RemoteConfigUrlFactory
        get() = ServiceLocator.remoteConfigUrlFactory.value

    private val sdkInfo: SdkInfo
        get() = ServiceLocator.sdkInfo.value

    private val storageFile: StorageFile
        get() = ServiceLocator.storageFile.value

    /**
     * The app version is part of the name, so a new app version does not read the cache of an
     * older one; "abc" and "1.2" give "config_abc_1.2.json".
     */
    private fun getStorageFileName(appKey: String, version: String): String {
        return "config_${appKey}_$version.json"
    }

    /**
     * Same flow as getBytesWithPost, except that the body is read as UTF-8 text; v1 and the
     * migration request use it.
     */
    private fun getStringWithPost(httpUrl: HttpUrl, timeout: Duration, json: String) : String? {
        val logMsg = "[RemoteConfigManager][postJsonToNetwork] url=$httpUrl"
        logger.logDebug(logMsg)
        try {
            val response = networkClient.post(httpUrl, timeout, json)
            return response.readUtf8StringSafety()
        } catch (e: Throwable) {
            logger.logError(logMsg, e)
            eventsTracker.track("sk_exception", false, false, null, null, 0, 0, 0, 0,
                logMsg, e.message)
            if (e is NetworkError) {
                firebaseCrashlyticsWrapper.recordException(e)
            }
            return null
        }
    }

    /**
     * Called each time Config is replaced, so the debug logs and the Facebook debug flag follow
     * the config now in use.
     */
    private fun init(config: RemoteConfig) {
        SayKitDebug.InitDebugLogs(config.runtime.debug)
        val debugModeEnabled = config.runtime.debugMode
        facebookSdkWrapper.setDebugEnabled(debugModeEnabled)
    }

    /**
     * Copies count bytes starting at offset; an index past the end of data throws instead of
     * returning a short array.
     */
    private fun read(data: ByteArray, offset: Int, count: Int): ByteArray {
        val byteArray = ByteArray(count)
        for (i in 0 until count) {
            byteArray[i] = data[offset + i]
        }
        return byteArray
    }

    /**
     * Copies the embedded JSON into the storage file so the next launch reads it from storage. If
     * that write fails, the parsed config is still returned.
     */
    private fun readConfigFromAssets(assetName: String, storageFile: File): RemoteConfig? {
        val json = readFileFromAssets(assetName) ?: return null
        val config = deserializeConfig(json) ?: return null
        writeFileToStorage(storageFile, json)
        return config
    }

    private fun readConfigFromStorage(file: File): RemoteConfig? {
        // A missing file returns null without logging, so a first launch falls back to assets
        // quietly.
        if (!file.exists) return null
        val json = readFileFromStorage(file) ?: return null
        return deserializeConfig(json)
    }

    private fun readFileFromAssets(name: String): String? {
        return try {
            assets.read(name)
        } catch (e: Throwable) {
            logger.logError("[RemoteConfigManager][readFileFromAssets]", e)
            eventsTracker.track("sk_exception", false, false, null, null, 0, 0, 0, 0,
                "[RemoteConfigManager][readFileFromAssets]", e.message)
            firebaseCrashlyticsWrapper.recordException(e)
            null
        }
    }

    private fun readFileFromStorage(file: File): String? {
        return try {
            fileManager.read(file)
        } catch (e: Throwable) {
            logger.logError("[RemoteConfigManager][readFileFromStorage]", e)
            eventsTracker.track("sk_exception", false, false, null, null, 0, 0, 0, 0,
                "[RemoteConfigManager][readFileFromStorage]", e.message)
            firebaseCrashlyticsWrapper.recordException(e)
            null
        }
    }

    /**
     * v2 is used only when disable_rc_v2 is not 1 and the config already in use has a non-empty
     * hash. A config with no hash, such as the default one, therefore goes through v1.
     */
    fun requestRemoteConfigUpdate() {
        if (Config.runtime.disable_rc_v2 != 1 && Config.runtime.hash.isNotEmpty()) {
            DownloadConfigV2()
        } else {
            DownloadConfigV1()
        }
        Initialized = true
    }

    private fun serializeConfig(data: RemoteConfig): String? {
        return try {
            JsonManager.serializeRemoteConfig(data)
        } catch (e: Throwable) {
            logger.logError("[RemoteConfigManager][serializeConfig]", e)
            eventsTracker.track("sk_exception", false, false, null, null, 0, 0, 0, 0,
                "[RemoteConfigManager][serializeConfig]", e.message)
            firebaseCrashlyticsWrapper.recordException(e)
            null
        }
    }

    /**
     * Returns null when either serialization or the write fails; callers ignore the result.
     */
    private fun writeConfigToStorage(file: File, config: RemoteConfig): Unit? {
        val json = serializeConfig(config) ?: return null
        return writeFileToStorage(file, json)
    }

    private fun writeFileToStorage(file: File, json: String): Unit? {
        return try {
            fileManager.write(file, json)
        } catch (e: Throwable) {
            logger.logError("[RemoteConfigManager][writeFileToStorage]", e)
            eventsTracker.track("sk_exception", false, false, null, null, 0, 0, 0, 0,
                "[RemoteConfigManager][writeFileToStorage]", e.message)
            firebaseCrashlyticsWrapper.recordException(e)
            null
        }
    }

    /**
     * Gives the path for the current appKey and app version whether or not the file exists yet.
     */
    fun GetCachePath():String
    {
        val file = getStorageFile(SKManager.config.appKey, appInfo.version.name)
        return file.absolutePath;
    }

    /**
     * Storage is tried before assets. If both fail, only a warning is emitted and Config keeps its
     * earlier value.
     */
    fun InitializeLocalConfig(appKey:String, version:String) {
        val storageFile = getStorageFile(appKey, version)
        val storageConfig = readConfigFromStorage(storageFile)
        if (storageConfig == null) {
            // get config from embedded assets
            val assetsName = getAssetName(appKey, version)
            val assetsConfig = readConfigFromAssets(assetsName, storageFile)
            if (assetsConfig == null) {
                val message = "[RemoteConfigManager] RemoteConfig cannot be loaded from assets/storage"
                logger.logWarning(message)
                eventsTracker.track("sk_warning", false, false, null, null, 0, 0, 0, 0, message)
            } else {
                Config = assetsConfig
                init(assetsConfig)
                isInitializedFromAnySource = true
                logger.logDebug("[RemoteConfigManager] Init from assets")
                eventsTracker.track("config_loaded", false, false, null, null, 0, 0, 0, 0, "embedded")
            }
        } else {
            Config = storageConfig
            init(storageConfig)
            isInitializedFromAnySource = true
            logger.logDebug("[RemoteConfigManager] Init from storage")
            eventsTracker.track("config_loaded", false, false, null, null, 0, 0, 0, 0, "cached")
        }
    }

    /**
     * Uses the fixed 5-second timeout rather than the config's value, and reloads only when the
     * response parses and reloadConfig equals 1. Parse errors are only written to the debug log.
     */
    suspend fun RequestConfigMigration(sourceVersion:String) {
        val url = GetMigrateUrl()
        val json = "{\"source\": \"$sourceVersion\"}"
        AnalyticsEvent.trackEvent("config_migration", extra1 = sourceVersion)
        val response: String = getStringWithPost(url.toHttpUrl(), _requestTimeout.toDuration(DurationUnit.SECONDS), json) ?: return
        var migrationResponseData : ConfigMigrationResponseData? = null
        try {
            SayKitDebug.Log("SayKit: ReloadConfigManually: $response")

            migrationResponseData = JsonUtility.FromJson<ConfigMigrationResponseData>(response)
        }
        catch (e:Throwable){
            SayKitDebug.Log("SayKit: ReloadConfigManually error: ${e.message}")
        }

        // Request config
        if (migrationResponseData != null && migrationResponseData.reloadConfig == 1)
        {
            SayKitDebug.Log("SayKit: ReloadConfigManually: Reload Config")

            // load config
            requestRemoteConfigUpdate()
            callRemoteConfigUpdatedCallback()
        }
    }

    fun RequestManualConfigUpdate(): Boolean {
        // A call is accepted only when more than 15 units of SKUtils.currentTimestamp have passed
        // since the last accepted one. For example, with a last call at 100, a call at 110 returns
        // false and one at 116 returns true. The timestamp is updated before launch, so calls made
        // while a download is running are rejected.
        if (SKUtils.currentTimestamp - _lastRequestManualConfigUpdateTimestamp > 15) {
            _lastRequestManualConfigUpdateTimestamp = SKUtils.currentTimestamp
            coroutineScopeWork.launch {
                // load config
                requestRemoteConfigUpdate()
                callRemoteConfigUpdatedCallback()
            }
            return true
        }
        return false
    }


    /**
     * Returns the current reference; a download swaps in a new object, so a caller holding an
     * earlier reference keeps the older values.
     */
    val config: RemoteConfig
        get() = Config
    val initialized: Boolean
        get() = Initialized

    /**
     * Fires the callback after every attempt, even if the download failed and Config did not
     * change.
     */
    suspend fun loadFromAttribution() {
        requestRemoteConfigUpdate()
        callRemoteConfigUpdatedCallback()
    }

    /**
     * Throws IllegalStateException unless some source, local or network, has already applied a
     * config; the callback fires only when needsCallInInit was set.
     */
    suspend fun loadFromInit() {
        requestRemoteConfigUpdate()
        if (!isInitializedFromAnySource) {
            error("Remote config not initialized")
        }
        if (needsCallInInit) {
            callRemoteConfigUpdatedCallback()
        }
    }

    fun setRemoteConfigUpdatedCallback(needsCallInInit: Boolean, callback: SayKitRemoteConfigUpdatedCallback?) {
        this.needsCallInInit = needsCallInInit
        this.remoteConfigUpdatedCallback = callback
    }

    /**
     * The file sits directly inside the directory given by storageFile.value.
     */
    private fun getStorageFile(appKey: String, version: String): File {
        val name = getStorageFileName(appKey, version)
        return File(storageFile.value, name)
    }
}
