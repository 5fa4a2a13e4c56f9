package pellevan.saykit.data

/**
 * What the impression log keeps on disk: the first start time, in Unix seconds, and the
 * impressions saved since.
 */
class ImpressionData(
    var firstStartTimestamp: Int = 0,
    var impressions: MutableList<ImpressionObject> = mutableListOf(),
)
