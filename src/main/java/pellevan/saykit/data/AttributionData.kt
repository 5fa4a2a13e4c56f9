package pellevan.saykit.data

/**
 * The asset saykit_attribution_settings.json: the attribution provider (e.g. "adjust") and its
 * app token.
 */
internal class AttributionData(
    val attribution: String = "",
    val attributionToken: String = "",
)
