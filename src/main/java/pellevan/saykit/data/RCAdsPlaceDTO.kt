package pellevan.saykit.data

/**
 * One ad place of the remote config: its type (interstitial or rewarded), status (off, always or
 * skip) and the group whose rules apply to it.
 */
data class RCAdsPlaceDTO(
    var type: String = "",
    var status: String = "",
    var place: String = "",
    var group: String = "",
)
