package pellevan.saykit.data

/**
 * The runtime section, read whole by Gson, so a key missing from the JSON keeps the default here.
 * Int flags mean on when 1; timeouts are in seconds, timestamps in Unix seconds.
 */
data class RCRuntimeDTO(
    var hash: String = "",
    var segment: Int = 0,
    var timestamp: Int = 0,
    var vip_expire_at: Int = 0,
    var debug: Int = 0,
    var debugMode: Boolean = false,
    var disable_rc_v2: Int = 0,
    var request_config_timeout: Int = 0,
    var device_power_manager_disabled: Int = 0,
    var published: Boolean = false,
    var gdprTimestamp: Int = 0,
    var googleConsentEnabled: Boolean = false,
    var consent_request_timeout: Int = 0,
    var showAppUpdatePopup: Boolean = false,
    var disable_say_catalogue_cache: Int = 0,
    var disable_live_request: Int = 0,
    var disable_cv_manager: Int = 0,
    var max_disable_adapter_key: String = "",
    var disable_max_cache: Int = 0,
    var debug_mediation: Int = 0,
    var waterfall_check: Int = 0,
    var disable_smart: Int = 0,
    var ads_free_memory_check_enabled: Int = 0,
    var ads_free_memory_count: Int = 0,
    var banner_background_work_disabled: Int = 0,
    var disable_firebase_ad_impression: Int = 0,
    var firebase_ad_impression_full_data: Int = 0,
    var disable_fb_purchase_manager: Int = 0,
    var fb_purchase_ads_revenue: Int = 0,
    var fb_purchase_ads_revenue_session: Int = 0,
    var fb_purchase_iap_revenue: Int = 0,
)
