package pellevan.saykit.data

/**
 * Skip rules of an ad group. Times are in seconds; 0 turns a rule off.
 */
data class RCAdsGroupDTO(
    var group: String = "",
    var smart: Int = 0,
    var show_popup: Int = 0,
    var skip_after_start: Int = 0,
    var skip_after_first_app_start: Int = 0,
    var skip_after_interstitial: Int = 0,
    var skip_after_rewarded: Int = 0,
    var skip_period_duration: Int = 0,
    var skip_period_limit: Int = 0,
    var force_impression_every: Int = 0,
)
