package pellevan.saypromo.core;

/**
 * The callback a caller hands to AdLoader.load; LoadRequest keeps it as its LoadListener.
 */
public interface LoadCallback extends LoadListener {
}
