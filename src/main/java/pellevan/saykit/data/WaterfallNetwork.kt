package pellevan.saykit.data

/**
 * One network response of a MAX waterfall, written with Gson into the waterfall events.
 */
internal class WaterfallNetwork(
    val is_bidding: Boolean,
    val is_ok: Boolean,
    val error_code: Int,
    val latency: Long,
    val credentials: Map<String, Any?>?,
    val mediated_network: String?,
)
