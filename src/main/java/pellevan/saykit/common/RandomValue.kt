/*
 * Each read returns a new random nine-digit Int from 100,000,000 to 899,999,999, since the upper
 * bound is exclusive.
 */
package pellevan.saykit.common

import kotlin.random.Random

internal interface RandomValue {

    val value: Int
}

internal fun RandomValue(): RandomValue = object : RandomValue {

    override val value: Int
        get() = Random.nextInt(100_000_000, 900_000_000)
}
