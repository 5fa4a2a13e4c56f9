package pellevan.saykit.feature.live_updates

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Mutex
import pellevan.saykit.coroutines.ValueWithAmount
import pellevan.saykit.platform.Logger
import pellevan.saykit.util.gson.type.SecondsDuration

internal interface LiveUpdatesInteractor {
    val events: SharedFlow<LiveUpdatesEvent>

    suspend fun init()
    suspend fun makeRequest(kind: LiveUpdatesKind)

    interface Dependencies {
        val liveUpdatesCommandSender: LiveUpdatesCommandSender
        val liveUpdatesRepository: LiveUpdatesRepository
        val logger: Logger
    }
}

internal fun LiveUpdatesInteractor(
    dependencies: LiveUpdatesInteractor.Dependencies,
): LiveUpdatesInteractor = object: LiveUpdatesInteractor, LiveUpdatesInteractor.Dependencies by dependencies {
    // No replay or buffer, so emit suspends until every current subscriber takes the event, and
    // events sent with no subscriber are lost.
    override val events = MutableSharedFlow<LiveUpdatesEvent>()

    private val mutex = Mutex()
    private var savedInterstitialCache: ValueWithAmount? = null

    private var enabled = true
    // Used until storage or a config response replaces it.
    private var timer = 15.toDuration(DurationUnit.SECONDS)
    private var hashes = listOf<String>()

    init {
        logger.logDebug("[LiveUpdates][Interactor] enabled=$enabled, timer=$timer, hashes=$hashes")
    }

    // NonCancellable lets the storage read finish even if the caller is cancelled.
    override suspend fun init() = withContext(NonCancellable) {
        readFromStorage()
    }

    // Runs to the end under NonCancellable so the storage write is never skipped. The write
    // happens even when the response is null, keeping timer and hashes persisted.
    override suspend fun makeRequest(kind: LiveUpdatesKind) = withContext(NonCancellable) {
        val response = liveUpdatesRepository.makeRequest(kind)

        if (response != null) {
            processConfig(response.config)
            processAdConfig(response.adConfig)
            processAdsSettings(response.adsSettings)
            processCommands(response.commands)
        }

        writeToStorage()
    }

    private fun processCommands(commands: List<LiveUpdatesResponse.Command>) {
        commands.forEach { command ->
            if (command.hash !in hashes) {
                liveUpdatesCommandSender.send(command)
                hashes = hashes + command.hash
            }
        }
    }

    private suspend fun processConfig(config: LiveUpdatesResponse.Config?) {
        config ?: return

        enabled = config.enabled.value
        timer = config.timer.value
        logger.logDebug("[LiveUpdates][Interactor][config] enabled=$enabled, timer=$timer")

        updateTimer()
    }

    private suspend fun processAdsSettings(adsSettings: LiveUpdatesResponse.AdsSettings?) {
        adsSettings ?: return

        events.emit(LiveUpdatesEvent.AdsSettings(
            interstitialFloors = adsSettings.interstitialFloors,
            rewardedFloors = adsSettings.rewardedFloors,
        ))
    }

    private suspend fun processAdConfig(adConfig: LiveUpdatesResponse.AdConfig?) {
        adConfig ?: return

        val interstitialMinPlayingTime = adConfig.interstitialMinPlayingTime.value
        val interstitialTimeout = adConfig.interstitialTimeout.value
        logger.logDebug("[LiveUpdates][Interactor][adConfig] interstitialMinPlayingTime=${interstitialMinPlayingTime}, interstitialTimeout=${interstitialTimeout}")

        events.emit(
            LiveUpdatesEvent.InterstitialSkipParams(
                minPlayingTime = interstitialMinPlayingTime,
                showTimeout = interstitialTimeout,
            )
        )
    }

    private suspend fun updateTimer() {
        val value = when {
            // A disabled config or a zero or negative timer emits ZERO. For example, enabled with
            // 30 seconds emits 30 seconds.
            enabled && timer > Duration.ZERO -> timer
            else -> Duration.ZERO
        }

        events.emit(LiveUpdatesEvent.Timer(value))
    }

    // Only hashes and timer are restored. enabled stays true until a config arrives, and no Timer
    // event is emitted here.
    private suspend fun readFromStorage() {
        val data = liveUpdatesRepository.readData() ?: return
        hashes = data.hashes
        timer = data.config.timer.value
    }

    private suspend fun writeToStorage() {
        val data = LiveUpdatesData(
            config = LiveUpdatesData.Config(SecondsDuration(timer)),
            hashes = hashes,
        )

        liveUpdatesRepository.writeData(data)
    }
}
