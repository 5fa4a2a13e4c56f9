package pellevan.saypromo.core;

/**
 * Marker for how an ad with a timed close is shown; TimedAdConfig picks the subtype by type number.
 */
public interface DisplayStrategy {
}
