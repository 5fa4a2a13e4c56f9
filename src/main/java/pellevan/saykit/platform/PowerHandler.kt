/*
 * Reports the device's battery-saver state and thermal throttling status to callbacks that callers
 * supply. The factory delegates Dependencies to the object passed in, so its context, logger,
 * event tracker and crash reporter act as the handler's own members. initSaveMode sends the
 * current value at once and again on each power-save broadcast. initThermalState registers a
 * platform listener and maps each raw status to a ThermalState. When registration fails or the API
 * level is too low, the callback gets a placeholder state instead of an exception.
 */
package pellevan.saykit.platform

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager
import pellevan.saykit.common.EventsTracker

internal interface PowerHandler {

    /**
     * Pairs a raw thermal status code with a short label and a readable description. When there is
     * no platform reading, status is 0 and the label is "error" or "unsupported".
     */
    class ThermalState(
        val status: Int,
        val statusName: String,
        val description: String,
    )

    fun initSaveMode(
        callback: (Boolean) -> Unit,
    )

    fun initThermalState(
        callback: (ThermalState) -> Unit,
    )

    interface Dependencies {
        val context: Context
        val eventsTracker: EventsTracker
        val firebaseCrashlyticsWrapper: FirebaseCrashlyticsWrapper
        val logger: Logger
    }
}

internal fun PowerHandler(dependencies: PowerHandler.Dependencies): PowerHandler = object : PowerHandler, PowerHandler.Dependencies by dependencies {

    private val powerManager: PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

    // Maps each PowerManager thermal constant to its label. Any value that none of the branches
    // match becomes "unknown" but keeps its raw code.
    private fun getThermalState(status: Int): PowerHandler.ThermalState {
        return when (status) {
            PowerManager.THERMAL_STATUS_NONE -> {
                PowerHandler.ThermalState(status, "none", "Not under throttling")
            }

            PowerManager.THERMAL_STATUS_LIGHT -> {
                PowerHandler.ThermalState(status, "light", "Light throttling where UX is not impacted")
            }

            PowerManager.THERMAL_STATUS_MODERATE -> {
                PowerHandler.ThermalState(status, "moderate", "Moderate throttling where UX is not largely impacted")
            }

            PowerManager.THERMAL_STATUS_SEVERE -> {
                PowerHandler.ThermalState(status, "severe", "Severe throttling where UX is largely impacted")
            }

            PowerManager.THERMAL_STATUS_CRITICAL -> {
                PowerHandler.ThermalState(status, "critical", "Platform has done everything to reduce power")
            }

            PowerManager.THERMAL_STATUS_EMERGENCY -> {
                PowerHandler.ThermalState(status, "emergency", "Key components in platform are shutting down due to thermal condition. Device functionalities will be limited.")
            }

            PowerManager.THERMAL_STATUS_SHUTDOWN -> {
                PowerHandler.ThermalState(status, "shutdown", "Need shutdown immediately")
            }

            else -> {
                PowerHandler.ThermalState(status, "unknown", "Unknown")
            }
        }
    }

    override fun initSaveMode(
        callback: (Boolean) -> Unit,
    ) {
        // Sends the value immediately, because the broadcast fires only on a change.
        callback(powerManager.isPowerSaveMode)

        val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                callback(powerManager.isPowerSaveMode)
            }
        }
        val filter = IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
        // Each call registers a new receiver and keeps no reference to it, so calling this twice
        // delivers every change twice.
        context.registerReceiver(broadcastReceiver, filter)
    }

    override fun initThermalState(
        callback: (PowerHandler.ThermalState) -> Unit,
    ) {
        // addThermalStatusListener exists only from API 29 (Android Q). Earlier devices get the
        // unsupported state straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val listener = PowerManager.OnThermalStatusChangedListener { status ->
                callback(getThermalState(status))
            }
            // If registration fails, the error is logged, tracked as an sk_exception event and
            // recorded by the crash reporter. The callback then still receives an error state, so
            // the caller gets a reply on this path too.
            runCatching {
                powerManager.addThermalStatusListener(listener)
            }.onFailure { error ->
                val message = "[PowerHandler][initThermalState]"
                logger.logError(message, error)
                eventsTracker.track(
                    event = "sk_exception",
                    paramString1 = message,
                    paramString2 = error.message,
                )
                firebaseCrashlyticsWrapper.recordException(error)

                callback(PowerHandler.ThermalState(0, "error", ""))
            }
        } else {
            callback(PowerHandler.ThermalState(0, "unsupported", ""))
        }
    }
}
