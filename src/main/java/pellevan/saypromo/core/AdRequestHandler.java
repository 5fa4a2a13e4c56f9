package pellevan.saypromo.core;

/**
 * Marker for the handler of ad requests.
 */
public interface AdRequestHandler {
}
