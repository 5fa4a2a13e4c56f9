/*
 * Turns game and SDK callbacks into analytics events, each sent through eventsTracker as four
 * integers, two strings and an optional tag, with every dependency pulled lazily from
 * ServiceLocator. Some state persists across launches through PlayerPrefs: start count, tutorial
 * progress, the first-interstitial flag and the last seen app versions. Other state lives only in
 * memory: timestamps that pair a started call with its completed or failed call to compute a
 * duration, and per-place throttles for offer events. init loads the persisted counters, so start
 * count, load-duration and tutorial events depend on it having run first. Level and stage results
 * also close whatever chunk is open.
 */
package pellevan.saykit.domain

import com.google.gson.reflect.TypeToken
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.launch
import pellevan.saykit.SayKitItemSourceType
import pellevan.saykit.ServiceLocator
import pellevan.saykit.unity.JsonUtility
import pellevan.saykit.unity.PlayerPrefs
import pellevan.shared.util.getOrEmpty

object AnalyticsEvent {

    private val appInfo by ServiceLocator.appInfo

    private val appVersionWithSegment by ServiceLocator.appVersionWithSegment

    private val coroutineScopeWork by ServiceLocator.coroutineScopeWork

    private val currentDateTime by ServiceLocator.currentDateTime

    private val currentDuration by ServiceLocator.currentDuration

    private val eventsTracker by ServiceLocator.eventsTracker

    private val lastDataStorage by ServiceLocator.lastDataStorage

    private val notificationTracker by ServiceLocator.notificationTracker

    internal val remoteConfigsCleaner by ServiceLocator.remoteConfigsCleaner

    private val storage by ServiceLocator.storage

    private val tikTokSdk by ServiceLocator.tikTokSdk

    private val timeFromAppStart by ServiceLocator.timeFromAppStart

    private const val SAYKIT_TUTORIAL_HISTORY = "SAYKIT_TUTORIAL_HISTORY"
    private const val SAYKIT_TUTORIAL_STEP = "SAYKIT_TUTORIAL_STEP"
    private const val SAYKIT_ANALYTIC_START_COUNT = "SAYKIT_ANALYTIC_START_COUNT"
    private const val SAYKIT_ANALYTIC_FIRST_INTERSTITIAL_SHOWN = "SAYKIT_ANALYTIC_FIRST_INTERSTITIAL_SHOWN"
    private const val SAYKIT_APP_VERSION = "SAYKIT_APP_VERSION"
    private const val SAYKIT_UPDATE_APP_VERSION = "SAYKIT_UPDATE_APP_VERSION"

    /**
     * Launch counter loaded and incremented by init; it stays 0 until init runs.
     */
    private var StartCount = 0
    /**
     * Kept as 1 or 0 so it can be persisted with PlayerPrefs.SetInt.
     */
    private var _firstInterstitialShown = 0

    private var chunkName = ""
    /**
     * Starts at 0, so a chunk completion or failure before any trackChunkStarted is ignored.
     */
    private var chunkSequenceNumber = 0

    private var chunkTimestamp = 0

    private var levelExtraTimestamp = 0
    /**
     * Holds the tag of the last started extra level; a finish reports time only when its tag
     * equals this value.
     */
    private var levelExtraTimestampId: String? = ""

    private var levelStageTimestamp = 0
    private var levelStageTimestampId = 0

    private var levelTimestamp = 0
    private var levelTimestampId = 0

    /**
     * Keyed by nullable place, so a null place has its own throttle slot holding the moment it was
     * last tracked.
     */
    private val inAppOfferPlaces = mutableMapOf<String?, Duration>()

    private var tutorialHistory = ""
    private var tutorialStep = 0

    /**
     * Last tracked timestamp per place, used by checkOffer; the interstitial map below is kept
     * separately, so the two offer kinds throttle independently.
     */
    private val _trackRewardedDictionary = mutableMapOf<String, Int>()

    private val _trackInterstitialDictionary = mutableMapOf<String, Int>()
    private var _trackOfferDelay = 5

    // Tracks an offer for a place at most once per _trackOfferDelay seconds.
    private fun checkOffer(place: String, extra: String?, dictionary: MutableMap<String, Int>, isRewarded: Boolean) {
        // The window is measured from the last tracked call, not the last attempt. With last 10
        // and delay 5, a call at 14 gives delta 4 and is dropped without updating; a call at 15 is
        // tracked and stores 15.
        val lastTimestamp = dictionary[place]

        if (lastTimestamp != null) {
            val delta = SKUtils.currentTimestamp - lastTimestamp
            if (delta >= _trackOfferDelay) {
                dictionary[place] = SKUtils.currentTimestamp

                trackOffer(place, extra, isRewarded)
            }
        } else {
            dictionary[place] = SKUtils.currentTimestamp

            trackOffer(place, extra, isRewarded)
        }
    }

    /**
     * Rewarded offers report real availability, whether any rewarded ad is loaded and the
     * rewarded-interstitial switch; interstitial offers report availability and loading only.
     */
    private fun trackOffer(place: String, extra: String?, isRewarded: Boolean) {
        if (isRewarded) {
            AdsManager.isRewardedAvailable(place)
            trackEvent(
                name = "rewarded_offer",
                param1 = if (AdsManager.isRealRewardedAvailable(place)) 1 else 0,
                param2 = if (AdsManager.hasRewarded()) 1 else 0,
                param3 = if (AdsManager.shouldShowRewardedInterstitial) 1 else 0,
                extra1 = place,
                extra2 = extra,
            )
        } else {
            trackEvent(
                name = "interstitial_offer",
                param1 = if (AdsManager.isInterstitialAvailable(place, 0)) 1 else 0,
                param2 = if (AdsManager.hasInterstitial()) 1 else 0,
                extra1 = place,
                extra2 = extra,
            )
        }
    }

    /**
     * Same as trackEvent except that tag and extras default to an empty string instead of null.
     */
    private fun trackTagEvent(
        name: String,
        tag: String? = "",
        param1: Int = 0,
        param2: Int = 0,
        param3: Int = 0,
        param4: Int = 0,
        extra1: String? = "",
        extra2: String? = "",
    ) {
        trackEvent(name, param1, param2, param3, param4, extra1, extra2, tag)
    }

    fun trackEvent(
        name: String,
        param1: Int = 0,
        param2: Int = 0,
        param3: Int = 0,
        param4: Int = 0,
        extra1: String? = null,
        extra2: String? = null,
        tag: String? = null,
    ) {
        eventsTracker.track(
            event = name,
            paramInt1 = param1,
            paramInt2 = param2,
            paramInt3 = param3,
            paramInt4 = param4,
            paramString1 = extra1,
            paramString2 = extra2,
            tag = tag,
        )
    }

    val firstInterstitialShown
        get() = _firstInterstitialShown == 1

    val startCount
        get() = StartCount

    fun init() {
        tutorialHistory = PlayerPrefs.GetString(SAYKIT_TUTORIAL_HISTORY)
        tutorialStep = PlayerPrefs.GetInt(SAYKIT_TUTORIAL_STEP)

        // The stored count is read and incremented, and the new value is written back at once, so
        // the first launch yields 1 and each later init adds one.
        StartCount = PlayerPrefs.GetInt(SAYKIT_ANALYTIC_START_COUNT) + 1
        PlayerPrefs.SetInt(SAYKIT_ANALYTIC_START_COUNT, StartCount)

        _firstInterstitialShown = PlayerPrefs.GetInt(SAYKIT_ANALYTIC_FIRST_INTERSTITIAL_SHOWN)

        // The version code is sent both as param1 and as extra1 text.
        appInfo.version.code.let {
            trackEvent("android_build", it, extra1 = it.toString())
        }

        // Records the current date-time as the latest session time in lastDataStorage.
        lastDataStorage.saveNewTime(currentDateTime.value)
    }

    fun overrideTrackLevel(level: Int) {
        // Changes the stored level without emitting any event.
        storage.level = level
    }

    fun setFirstInterstitialShown(value: Boolean) {
        _firstInterstitialShown = if(value) 1 else 0

        PlayerPrefs.SetInt(SAYKIT_ANALYTIC_FIRST_INTERSTITIAL_SHOWN, _firstInterstitialShown)
    }

    fun trackAppUpdate() {
        try {
            // Build identity is "name.code", so a change in either the version name or the code
            // counts as an update.
            val currentAppBuild = appInfo.version.let { "${it.name}.${it.code}" }

            val lastAppBuild = PlayerPrefs.GetString(SAYKIT_APP_VERSION)
            // On the first run the build is only recorded; no update event is sent, because there
            // is no previous build to compare with.
            if (lastAppBuild.isEmpty()) {
                PlayerPrefs.SetString(SAYKIT_APP_VERSION, currentAppBuild)
            } else if (currentAppBuild != lastAppBuild) {
                PlayerPrefs.SetString(SAYKIT_APP_VERSION, currentAppBuild)

                trackEvent("app_update", extra1 = lastAppBuild, extra2 = currentAppBuild)

                // Remote config cleanup runs asynchronously on the work scope, after the new build
                // is saved and the event is sent.
                coroutineScopeWork.launch {
                    remoteConfigsCleaner.cleanIfNeeded()
                }
            }
        } catch (e: Throwable) {
            // Any failure is reported as an sk_exception event instead of being rethrown to the
            // caller.
            trackEvent("sk_exception", extra1 = "AnalyticsEvent.trackAppUpdate exc: ${e.message}")
        }
    }

    fun trackApplicationLoadDuration() {
        // Truncated to whole seconds, so 2.9 seconds after app start reports 2.
        val seconds = timeFromAppStart.value.inWholeSeconds.toInt()
        trackEvent("app_loaded", seconds, StartCount)
    }

    fun trackHardIncome(eventName: String, amount: Int, total: Int, param: String?, place: String?) {
        // total is taken as the balance before the change: total 100 and amount 20 store 120,
        // while the event still carries 20 and 100.
        storage.currencyHard = total + amount

        trackEvent(eventName, amount, total, extra1 = place, extra2 = param)
    }

    fun trackHardOutcome(eventName: String, amount: Int, total: Int, param: String?, place: String?) {
        // With total 100 and amount 20 this stores 80; the event carries the amount and the
        // original total.
        storage.currencyHard = total - amount

        trackEvent(eventName, amount, total, extra1 = place, extra2 = param)
    }

    // Tracks an in-app offer for a place at most once per 5 seconds.
    fun trackInAppOffer(place: String?, extra: String?) {
        val currentDuration = currentDuration.value

        // An offer at 0s is tracked; one at 3s returns early without updating the stored time; one
        // at 7s is tracked and stores 7s.
        inAppOfferPlaces[place]?.let { lastDuration ->
            val duration = currentDuration - lastDuration
            if (duration < 5.seconds) return
        }

        inAppOfferPlaces[place] = currentDuration

        trackEvent("inapp_offer", extra1 = place.getOrEmpty(), extra2 = extra.getOrEmpty())
    }

    fun trackInterstitialOffer(place: String, extra: String?) {
        checkOffer(place, extra, _trackInterstitialDictionary, false)
    }

    fun trackLevelCompleted(tag: String?, level: Int, score: Int, extra1: String?, number: Int, extra2: String?) {
        storage.level = level

        val duration = SKUtils.currentTimestamp - levelTimestamp
        // Time is reported only when the level matches the last started level: start level 3 at
        // 100 and complete it at 160 gives 60, while completing level 4 gives 0.
        val time = if (levelTimestampId == level) duration else 0

        trackTagEvent("level_completed", tag, time, score, number, extra1 = extra1, extra2 = extra2)

        // The cast selects the Map overload; a bare null would be ambiguous between the Map and
        // String overloads. That overload turns null into an empty string and then closes any open
        // chunk.
        trackChunkCompleted(null as Map<String, Any>?)

        UserStateService.LevelComplete(level)
    }

    fun trackLevelExtraCompleted(tag: String?, score: Int, number: Int, extra1: String?, extra2: String?) {
        // levelExtraTimestamp is not cleared after a finish, so a repeated finish with the same
        // tag measures from the same start.
        val time = SKUtils.currentTimestamp - levelExtraTimestamp

        trackTagEvent("level_extra_completed", tag, if(levelExtraTimestampId == tag) time else 0, score, number, extra1 = extra1, extra2 = extra2)

        trackChunkCompleted(null as Map<String, Any>?)
    }

    fun trackLevelExtraFailed(tag: String?, score: Int, number: Int, extra1: String?, extra2: String?) {
        val time = SKUtils.currentTimestamp - levelExtraTimestamp

        trackTagEvent("level_extra_failed", tag, if(levelExtraTimestampId == tag) time else 0, score, number, extra1 = extra1, extra2 = extra2)

        trackChunkFailed(null as Map<String, Any>?)
    }

    fun trackLevelExtraStarted(tag: String?, number: Int, extra1: String?, extra2: String?) {
        // Extra levels are matched by tag, not by level number.
        levelExtraTimestampId = tag
        levelExtraTimestamp = SKUtils.currentTimestamp

        trackTagEvent("level_extra_started", tag, param3 = number, extra1 = extra1, extra2 = extra2)
    }

    fun trackLevelFailed(tag: String?, level: Int, score: Int, extra1: String?, number: Int, extra2: String?) {
        storage.level = level

        val duration = SKUtils.currentTimestamp - levelTimestamp
        // Uses the same rule as trackLevelCompleted: the duration counts only if this level was
        // the last one started.
        val time = if (levelTimestampId == level) duration else 0

        trackTagEvent("level_failed", tag, time, score, number, extra1 = extra1, extra2 = extra2)

        trackChunkFailed(null as Map<String, Any>?)
    }

    fun trackLevelStarted(tag: String?, level: Int, score: Int, extra1: String?, number: Int, extra2: String?) {
        // Records the level and the start time that trackLevelCompleted and trackLevelFailed later
        // compare against.
        storage.level = level

        levelTimestampId = level
        levelTimestamp = SKUtils.currentTimestamp

        trackTagEvent("level_started", tag, param2 = score, param3 = number, extra1 = extra1, extra2 = extra2)

        // Besides the event, the attempt is also reported to UserStateService and to the TikTok
        // SDK.
        UserStateService.LevelAttempt()

        tikTokSdk.trackLevelStarted()
    }

    fun trackNotificationStart() {
        notificationTracker.track()
    }

    fun trackRewardedOffer(place: String, extra: String?) {
        checkOffer(place, extra, _trackRewardedDictionary, true)
    }

    fun trackSayKitLoadDuration(duration: Int) {
        // Sends the SayKit load duration given by the caller, the start count and the whole
        // seconds since app start.
        val seconds = timeFromAppStart.value.inWholeSeconds.toInt()
        trackEvent("saykit_loaded", duration, StartCount, seconds)
    }

    fun trackSoftIncome(eventName: String, amount: Int, total: Int, param: String?, place: String?) {
        // Mirrors trackHardIncome for the soft currency: total 50 and amount 10 store 60.
        storage.currencySoft = total + amount

        trackEvent(eventName, amount, total, extra1 = place, extra2 = param)
    }

    fun trackSoftOutcome(eventName: String, amount: Int, total: Int, param: String?, place: String?) {
        // total 50 and amount 10 store 40.
        storage.currencySoft = total - amount

        trackEvent(eventName, amount, total, extra1 = place, extra2 = param)
    }

    fun trackStageCompleted(tag: String?, number: Int, score: Int, extra1: String?, extra2: String?) {
        val duration = SKUtils.currentTimestamp - levelStageTimestamp
        // Stages are matched by number, so the time is nonzero only if this number was the last
        // stage started.
        val time = if (levelStageTimestampId == number) duration else 0

        trackTagEvent("level_stage_completed", tag, time, score, number, extra1 = extra1, extra2 = extra2)

        trackChunkCompleted(null as Map<String, Any>?)
    }

    fun trackStageFailed(tag: String?, number: Int, score: Int, extra1: String?, extra2: String?) {
        val duration = SKUtils.currentTimestamp - levelStageTimestamp
        val time = if (levelStageTimestampId == number) duration else 0

        trackTagEvent("level_stage_failed", tag, time, score, number, extra1 = extra1, extra2 = extra2)

        trackChunkFailed(null as Map<String, Any>?)
    }

    fun trackStageStarted(tag: String?, number: Int, extra1: String?, extra2: String?) {
        // Stage start state is separate from level start state, so stages inside a level do not
        // reset the level timer.
        levelStageTimestampId = number
        levelStageTimestamp = SKUtils.currentTimestamp

        trackTagEvent("level_stage_started", tag, param3 = number, extra1 = extra1, extra2 = extra2)
    }

    fun trackTutorialStep(tutorialName: String, stepName: String) {
        // The history string stores "name_step, " entries; splitting "intro_a, " by ", " gives
        // ["intro_a", ""], so membership is checked per whole entry.
        val currentLearningStep = "${tutorialName}_${stepName}"

        if (!tutorialHistory.split(", ").contains(currentLearningStep)) {
            // Each new step gets the next number, so a repeated step is neither counted nor sent
            // again.
            tutorialStep++

            trackEvent("tutorial_step", tutorialStep, extra1 = tutorialName, extra2 = stepName)

            tutorialHistory += "$currentLearningStep, "

            // History and step count are saved right after the event, so they survive relaunches
            // and init reloads them.
            PlayerPrefs.SetString(SAYKIT_TUTORIAL_HISTORY, tutorialHistory)
            PlayerPrefs.SetInt(SAYKIT_TUTORIAL_STEP, tutorialStep)
        }
    }

    /**
     * Works like trackAppUpdate, but on appVersionWithSegment under its own key, and without any
     * remote config cleanup.
     */
    fun trackVersionUpdate() {
        try {
            val currentVersion = appVersionWithSegment.value
            val lastVersion = PlayerPrefs.GetString(SAYKIT_UPDATE_APP_VERSION)
            if (lastVersion.isEmpty()) {
                PlayerPrefs.SetString(SAYKIT_UPDATE_APP_VERSION, currentVersion)
            } else if (currentVersion != lastVersion) {
                PlayerPrefs.SetString(SAYKIT_UPDATE_APP_VERSION, currentVersion)
                trackEvent("version_update", extra1 = lastVersion, extra2 = currentVersion)
            }
        } catch (e: Throwable) {
            trackEvent("sk_exception", extra1 = "AnalyticsEvent.trackVersionUpdate exc: ${e.message}")
        }
    }

    fun trackChunkCompleted(customData: Map<String, Any>?) {
        // The TypeToken keeps the generic map type for serialization; a null map becomes an empty
        // string before the String overload runs.
        val data = if(customData != null) JsonUtility.serializeString(customData, object : TypeToken<Map<String, Any>>() {}.type) else ""
        trackChunkCompleted(data)
    }

    fun trackChunkFailed(customData: Map<String, Any>?) {
        val data = if(customData != null) JsonUtility.serializeString(customData, object : TypeToken<Map<String, Any>>() {}.type) else ""
        trackChunkFailed(data)
    }

    fun trackChunkStarted(name: String, sequenceNumber: Int, customData: Map<String, Any>?) {
        val data = if(customData != null) JsonUtility.serializeString(customData, object : TypeToken<Map<String, Any>>() {}.type) else ""
        trackChunkStarted(name, sequenceNumber, data)
    }

    fun trackItem(item: String, ownedItems: Int, sourceId: SayKitItemSourceType, customData: Map<String, Any?>?) {
        // This overload accepts maps with null values and sends the item count and source code as
        // params, with the JSON in extra2.
        val data = if (customData != null) JsonUtility.serializeString(customData, object : TypeToken<Map<String, Any?>>() {}.type) else ""
        trackEvent("item", ownedItems, sourceId.code, extra1 = item, extra2 = data)
    }

    fun trackItemLoss(item: String, ownedItems: Int, sourceId: SayKitItemSourceType, customData: Map<String, Any?>?) {
        val data = if (customData != null) JsonUtility.serializeString(customData, object : TypeToken<Map<String, Any?>>() {}.type) else ""
        trackEvent("item_loss", ownedItems, sourceId.code, extra1 = item, extra2 = data)
    }

    // Only tracked while a chunk is in progress; -1 marks that none is.
    fun trackChunkCompleted(customData: String?) {
        // The checks require a sequence number above 0, so a chunk started with 0 or a negative
        // number never produces a completed or failed event.
        if (chunkSequenceNumber > 0 && chunkTimestamp > 0) {
            // The event carries the sequence number, the elapsed timestamp difference and the
            // chunk name set by trackChunkStarted.
            val duration = SKUtils.currentTimestamp - chunkTimestamp
            trackEvent("chunk_completed", chunkSequenceNumber, duration, extra1 = chunkName, extra2 = customData)
            chunkSequenceNumber = -1
            chunkTimestamp = -1
        }
    }

    fun trackChunkFailed(customData: String?) {
        // Same guard and reset as trackChunkCompleted, so only one of the two end events fires for
        // a chunk.
        if (chunkSequenceNumber > 0 && chunkTimestamp > 0) {
            val duration = SKUtils.currentTimestamp - chunkTimestamp
            trackEvent("chunk_failed", chunkSequenceNumber, duration, extra1 = chunkName, extra2 = customData)
            chunkSequenceNumber = -1
            chunkTimestamp = -1
        }
    }

    fun trackChunkStarted(name: String, sequenceNumber: Int, customData: String?) {
        // Starting a chunk replaces any running one without emitting an end event for it.
        chunkTimestamp = SKUtils.currentTimestamp
        chunkSequenceNumber = sequenceNumber
        chunkName = name
        trackEvent("chunk_started", sequenceNumber, extra1 = name, extra2 = customData)
    }

    fun trackItem(item: String, ownedItems: Int, customData: String?, sourceId: SayKitItemSourceType) {
        // This overload takes already-serialized custom data and sends it unchanged as extra2.
        trackEvent("item", ownedItems, sourceId.code, extra1 = item, extra2 = customData)
    }

    fun trackItemLoss(item: String, ownedItems: Int, customData: String?, sourceId: SayKitItemSourceType) {
        // This overload sends the owned count and source code just as trackItem does, with the
        // given text as extra2.
        trackEvent("item_loss", ownedItems, sourceId.code, extra1 = item, extra2 = customData)
    }
}
