package pellevan.saykit.data

/**
 * One ad impression: the ad type and the time it was shown, in Unix seconds.
 */
class ImpressionObject(
    val type: String = "",
    val time: Int = 0,
)
