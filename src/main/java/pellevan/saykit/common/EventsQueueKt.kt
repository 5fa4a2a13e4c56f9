/*
 * Builds one analytics event as a JSON string from the caller's fields plus device identity, app
 * version, sequence number, player progress and playing time, then hands it to the sender. The
 * event is marked priority when the caller asks for it or the checker flags its name.
 */
package pellevan.saykit.common

import com.google.gson.JsonObject
import pellevan.saykit.util.asInt
import pellevan.saykit.util.putProperty

internal fun EventsQueue(dependencies: EventsQueue.Dependencies): EventsQueue = object : EventsQueue, EventsQueue.Dependencies by dependencies {
    override fun track(
        event: String,
        param1: Int,
        param2: Int,
        param3: Int,
        param4: Int,
        extra: String?,
        extra2: String?,
        tag: String?,
        isImmediately: Boolean,
        isPriority: Boolean,
        session: String,
        time: String,
    ) {
        val json = JsonObject().apply {
            addProperty("device_id", deviceId.value)
            addProperty("device_name", deviceInfo.name)
            addProperty("device_os", deviceInfo.os)
            addProperty("idfa", advertisingId.value)
            addProperty("saykit", sdkInfo.code)
            // Reading the sequence advances the shared counter, so each tracked event takes a
            // number before sending is attempted.
            addProperty("sequence", currentSequence[event])
            addProperty("session", session)
            addProperty("time", time)
            addProperty("version", version)
            putProperty("edid", experimentDeviceId.getValue())
            addProperty("event", event)
            // Negative params are sent as 0.
            addProperty("param1", param1.coerceAtLeast(minimumValue = 0))
            addProperty("param2", param2.coerceAtLeast(minimumValue = 0))
            addProperty("param3", param3.coerceAtLeast(minimumValue = 0))
            addProperty("param4", param4.coerceAtLeast(minimumValue = 0))
            // Missing strings are sent as empty strings, so these keys are always present.
            addProperty("extra", extra.orEmpty())
            addProperty("extra2", extra2.orEmpty())
            addProperty("tag", tag.orEmpty())

            addProperty("hcurrency", storage.currencyHard)
            addProperty("scurrency", storage.currencySoft)
            addProperty("level", storage.level)
            addProperty("ptime", playingTimeManager.getValue().inWholeSeconds.asInt)

            putProperty("player_id", playerId.value)
        }.toString()

        logger.logDebug("[EventsQueue] event=$event, json=$json")
        val isPriorityEvent = isPriority || priorityChecker.isPriorityEvent(event)
        eventsSender.send(isImmediately, isPriorityEvent, json)
    }

    // Appends the segment after a dot when it is positive: version 1.2 with segment 3 gives
    // "1.2.3". A segment of 0 or below leaves the name unchanged.
    private val version: String
        get() = if (segment > 0) "${appInfo.version.name}.$segment" else appInfo.version.name

    // A local override of 0 or more takes precedence, so a local 0 suppresses a positive remote
    // segment. A negative override defers to the remote config.
    private val segment: Int
        get() = localConfig.value.overrideAnalyticSegment.takeIf { it >= 0 } ?: remoteConfigManager.remoteConfig.runtime.segment
}
