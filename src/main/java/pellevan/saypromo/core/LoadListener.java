package pellevan.saypromo.core;

/**
 * Marker for whoever is told about a load; LoadRequest keeps one.
 */
public interface LoadListener {
}
