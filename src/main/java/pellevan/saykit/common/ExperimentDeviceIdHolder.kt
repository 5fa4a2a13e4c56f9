/*
 * Holds an experiment device id, loaded once from storage, and on a changed update persists it and
 * tracks the new and old values.
 */
package pellevan.saykit.common

internal class ExperimentDeviceIdHolder(
    private val dependencies: ExperimentDeviceId.Dependencies
) : ExperimentDeviceId, ExperimentDeviceId.Dependencies by dependencies {
    private var value: String? = dependencies.storage.experimentDeviceId

    override fun getValue() = value

    override fun update(value: String?) {
        logger.logDebug("[ExperimentDeviceId][update] value=${value}")
        val oldValue = this.value
        // A null value is stored and tracked like any other change.
        if (value != oldValue) {
            this.value = value
            storage.experimentDeviceId = value
            eventsTracker.track("sk_edid_update", paramString1 = value, paramString2 = oldValue)
        }
    }
}
