package pellevan.saykit.data

/**
 * Answer of the attribution request. success 0 means an error, described by error; a positive
 * retry is the delay in seconds before asking again; reloadConfig 1 asks for a config reload.
 */
internal class AttributionResponseData(
    val success: Int = 0,
    val error: String = "",
    val retry: Int = 0,
    val reloadConfig: Int = 0,
)
