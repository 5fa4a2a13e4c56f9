/*
 * Coordinates live updates. It holds the enabled flag, the refresh timer and the hashes of
 * commands already sent, applies each part of a response to that state, and publishes the results
 * as LiveUpdatesEvent values. Commands are filtered by hash before going to the command sender,
 * and a config change re-emits the timer. Storage reads and writes carry only the timer and the
 * hashes.
 */
package pellevan.saykit.feature.live_updates

import kotlinx.coroutines.flow.Flow

import pellevan.saykit.platform.Logger
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import pellevan.saykit.coroutines.InitCoroutine
import pellevan.saykit.coroutines.ValueWithAmount
import pellevan.saykit.util.gson.type.SecondsDuration

internal interface LiveUpdatesInteractor {
    val events: Flow<LiveUpdatesEvent>

    suspend fun init()

    suspend fun makeRequest(kind: LiveUpdatesKind)

    interface Dependencies {
        val logger: Logger
        val liveUpdatesCommandSender: LiveUpdatesCommandSender
        val liveUpdatesRepository: LiveUpdatesRepository
    }
}

internal fun LiveUpdatesInteractor(
    dependencies: LiveUpdatesInteractor.Dependencies,
): LiveUpdatesInteractor = LiveUpdatesInteractorImpl(dependencies)

internal class LiveUpdatesInteractorImpl(
    dependencies: LiveUpdatesInteractor.Dependencies,
) : LiveUpdatesInteractor, LiveUpdatesInteractor.Dependencies by dependencies {
    // No replay or buffer is set, so emit suspends until every current collector takes the event.
    // Events emitted while nobody collects are lost.
    override val events = MutableSharedFlow<LiveUpdatesEvent>()

    internal val mutex = Mutex()
    internal var savedInterstitialCache: ValueWithAmount? = null

    internal var enabled = true
    // These defaults hold until storage or a response replaces them: enabled, a 15-second timer,
    // and no hashes.
    internal var timer = 15.toDuration(DurationUnit.SECONDS)
    internal var hashes = listOf<String>()

    init {
        logger.logDebug("[LiveUpdates][Interactor] enabled=$enabled, timer=$timer, hashes=$hashes")
    }

    // The init sequence runs to completion even if the caller is cancelled.
    override suspend fun init() = withContext(NonCancellable) {
        InitCoroutine(this@LiveUpdatesInteractorImpl)()
    }

    // Runs to the end under NonCancellable so a started request is never cut off before its
    // storage write; the request itself is LiveUpdatesRequestJob.
    override suspend fun makeRequest(kind: LiveUpdatesKind) = withContext(NonCancellable) {
        LiveUpdatesRequestJob(this@LiveUpdatesInteractorImpl, kind).run()
    }

    // Each hash is appended right after its send, so duplicates within one batch are skipped too.
    // With hashes [a] and commands a, b, b, only b is sent, once, and hashes become [a, b].
    internal fun processCommands(commands: List<LiveUpdatesResponse.Command>) {
        commands.forEach { command ->
            if (command.hash !in hashes) {
                liveUpdatesCommandSender.send(command)
                hashes = hashes + command.hash
            }
        }
    }

    internal suspend fun processConfig(config: LiveUpdatesResponse.Config?) {
        // A null config leaves enabled and timer unchanged and emits nothing.
        config ?: return

        enabled = config.enabled.value
        timer = config.timer.value
        logger.logDebug("[LiveUpdates][Interactor][config] enabled=$enabled, timer=$timer")

        updateTimer()
    }

    internal suspend fun processAdsSettings(adsSettings: LiveUpdatesResponse.AdsSettings?) {
        adsSettings ?: return

        events.emit(LiveUpdatesEvent.AdsSettings(
            interstitialFloors = adsSettings.interstitialFloors,
            rewardedFloors = adsSettings.rewardedFloors,
        ))
    }

    internal suspend fun processAdConfig(adConfig: LiveUpdatesResponse.AdConfig?) {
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

    // The interval is zero unless updates are enabled and the timer is positive. Enabled with 30 s
    // emits 30 s; disabled with 30 s emits zero; enabled with -5 s emits zero.
    internal suspend fun updateTimer() {
        val value = when {
            enabled && timer > Duration.ZERO -> timer
            else -> Duration.ZERO
        }

        events.emit(LiveUpdatesEvent.Timer(value))
    }

    internal suspend fun readFromStorage() {
        // With no stored data, the current values stay. The enabled flag is never restored from
        // storage.
        val data = liveUpdatesRepository.readData() ?: return
        hashes = data.hashes
        timer = data.config.timer.value
    }

    // Overwrites the stored snapshot with the current timer and every hash seen so far.
    internal suspend fun writeToStorage() {
        val data = LiveUpdatesData(
            config = LiveUpdatesData.Config(SecondsDuration(timer)),
            hashes = hashes,
        )

        liveUpdatesRepository.writeData(data)
    }
}
