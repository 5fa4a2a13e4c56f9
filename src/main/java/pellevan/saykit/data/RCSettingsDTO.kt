package pellevan.saykit.data

/**
 * The settings section. Flags are Ints, 1 meaning on; anr_service_timeout is in seconds.
 */
data class RCSettingsDTO(
    var ping_events: String = "",
    var anr_service_enabled: Int = 0,
    var anr_service_timeout: Int = 0,
    var anr_service_type: Int = 0,
)
