package pellevan.saypromo.core;

/**
 * Marker for the executor ad code runs blocking work on.
 */
public interface TaskExecutor {
}
