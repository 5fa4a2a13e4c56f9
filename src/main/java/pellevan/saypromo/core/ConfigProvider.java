package pellevan.saypromo.core;

/**
 * Marker for the source of ad configuration.
 */
public interface ConfigProvider {
}
