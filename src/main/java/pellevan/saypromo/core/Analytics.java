package pellevan.saypromo.core;

/**
 * Marker for ad analytics.
 */
public interface Analytics {
}
