package pellevan.saypromo.core;

/**
 * Marker for ad settings.
 */
public interface Settings {
}
