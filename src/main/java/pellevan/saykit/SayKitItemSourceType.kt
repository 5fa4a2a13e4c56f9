/*
 * Describes where an item came from as five singleton kinds keyed by integer code, plus Unknown
 * for any other code. create maps a code to its singleton, or to a new Unknown.
 */
package pellevan.saykit

sealed class SayKitItemSourceType(val code: Int) {
    object Free : SayKitItemSourceType(1)
    object Ads : SayKitItemSourceType(2)

    object SoftCurrency :
        SayKitItemSourceType(3)

    object HardCurrency :
        SayKitItemSourceType(4)

    object Iap : SayKitItemSourceType(5)

    /**
     * Unknown instances compare equal by code, so create(9) == create(9) even though each call
     * makes a new object. An Unknown(1) built directly does not equal Free.
     */
    class Unknown(code: Int) : SayKitItemSourceType(code) {
        override fun equals(other: Any?) = when {
            this === other -> true
            else -> (other as? Unknown)?.code == code
        }

        override fun hashCode(): Int {
            return code
        }
    }

    companion object {
        @JvmStatic
        fun create(code: Int): SayKitItemSourceType {
            return when (code) {
                Free.code -> Free
                Ads.code -> Ads
                SoftCurrency.code -> SoftCurrency
                HardCurrency.code -> HardCurrency
                Iap.code -> Iap
                else -> Unknown(code)
            }
        }
    }
}
