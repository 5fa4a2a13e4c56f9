package pellevan.saypromo.core;

/**
 * Marker for details of the current request.
 */
public interface RequestInfo {
}
