package pellevan.saypromo.core;

/**
 * Marker for an ad unit.
 */
public interface AdUnit {
}
