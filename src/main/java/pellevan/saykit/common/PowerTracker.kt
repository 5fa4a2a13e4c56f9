/*
 * Watches power state. init registers two callbacks on powerHandler, one for save mode and one for
 * thermal state, and each callback sends an event. The thermal callback also stores the latest
 * status name in thermalState, which readers see afterwards.
 */
package pellevan.saykit.common

import pellevan.saykit.platform.PowerHandler

internal interface PowerTracker {

    fun init()

    val thermalState: String

    interface Dependencies {
        val eventsTracker: EventsTracker
        val powerHandler: PowerHandler
    }
}

internal fun PowerTracker(
    dependencies: PowerTracker.Dependencies,
): PowerTracker = object : PowerTracker, PowerTracker.Dependencies by dependencies {

    // The value stays "none" until the first thermal callback fires, and afterwards holds the most
    // recent statusName.
    override var thermalState: String = "none"

    override fun init() {
        // enabled is mapped to the two strings save_mode_enabled and save_mode_disabled.
        powerHandler.initSaveMode { enabled ->
            eventsTracker.track(
                event = "sk_save_mode",
                paramString1 = if (enabled) "save_mode_enabled" else "save_mode_disabled",
            )
        }
        powerHandler.initThermalState { state ->
            thermalState = state.statusName
            eventsTracker.track(
                event = "sk_thermal_state",
                paramInt1 = state.status,
                paramString1 = state.statusName,
                paramString2 = state.description,
            )
        }
    }
}
