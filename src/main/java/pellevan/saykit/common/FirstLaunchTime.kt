/*
 * Declares access to the first launch time as a Duration.
 */
package pellevan.saykit.common

import kotlin.time.Duration

internal interface FirstLaunchTime {
    fun getValue(): Duration
}
