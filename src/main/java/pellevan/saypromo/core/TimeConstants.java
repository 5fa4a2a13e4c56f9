/*
 * ONE_SECOND holds a one-second Kotlin Duration in its raw long form, next to an int zero.
 */
package pellevan.saypromo.core;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class TimeConstants {
    public static final long ONE_SECOND = DurationKt.toDuration(1, DurationUnit.SECONDS);
    public static final int ZERO = 0;
}
