package pellevan.saypromo.core;

/**
 * Marker for a holder of the app's file directories.
 */
public interface FileDirs {
}
