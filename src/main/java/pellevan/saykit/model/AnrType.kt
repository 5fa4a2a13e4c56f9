/*
 * Pairs each ANR kind with an integer code and gives a reverse lookup from a code to its constant.
 */
package pellevan.saykit.model

internal enum class AnrType(private val type: Int) {
    AdsAll(4),
    AdsAllOrGameBackground(5),
    AdsBackground(2),
    AdsBackgroundAndGameBackground(3),
    All(6),
    GameBackground(1),
    ;

    companion object {
        /**
         * Compares the code with each constant's value and returns the match; an unknown code such
         * as 0 or 7 gives null, while 3 gives AdsBackgroundAndGameBackground.
         */
        fun create(type: Int): AnrType? {
            return when (type) {
                AdsAll.type -> AdsAll
                AdsAllOrGameBackground.type -> AdsAllOrGameBackground
                AdsBackground.type -> AdsBackground
                AdsBackgroundAndGameBackground.type -> AdsBackgroundAndGameBackground
                All.type -> All
                GameBackground.type -> GameBackground
                else -> null
            }
        }
    }
}
