/*
 * Pairs a Kotlin Duration, stored in its raw long form, with the display strategy chosen for it.
 */
package pellevan.saypromo.core;

public final class DurationConfig {

    public final long duration;
    public final DisplayStrategy strategy;

    public DurationConfig(long duration, DisplayStrategy strategy) {
        this.duration = duration;
        this.strategy = strategy;
    }
}
