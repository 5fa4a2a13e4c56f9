/*
 * Turns an enabled flag, a type code and a number of seconds into a DurationConfig, and otherwise
 * forwards getDisplayConfig to its delegate.
 */
package pellevan.saypromo.core;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class TimedAdConfig implements AdConfigProvider {

    public final AdConfigProvider delegate;

    public TimedAdConfig(AdConfigProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public final DisplayConfig getDisplayConfig() {
        return this.delegate.getDisplayConfig();
    }

    public final DurationConfig createDisplayConfig(boolean enabled, int type, int seconds) {
        // A disabled flag, or seconds of 0 or less, gives null before the delegate is consulted.
        if (!enabled || seconds <= 0) {
            return null;
        }
        // Stored in Kotlin Duration's raw long form; 5 becomes five seconds.
        long duration = DurationKt.toDuration(seconds, DurationUnit.SECONDS);
        DisplayConfig displayConfig = this.delegate.getDisplayConfig();
        // Throws NullPointerException if the delegate's display config is null.
        displayConfig.getClass();
        DisplayStrategy strategy;

        // Unknown types fall back to the default strategy
        switch (type) {
            // For example, (true, 2, 5) gives five seconds with WebDisplayStrategy, and (true, 7,
            // 5) gives DefaultDisplayStrategy.
            case 1:
                strategy = new StoreDisplayStrategy();
                break;
            case 2:
                strategy = new WebDisplayStrategy();
                break;
            case 3:
                strategy = new VideoDisplayStrategy();
                break;
            default:
                strategy = new DefaultDisplayStrategy();
                break;
        }
        return new DurationConfig(duration, strategy);
    }
}
