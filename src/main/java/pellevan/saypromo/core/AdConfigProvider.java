/*
 * Supplies the display configuration, and TimedAdConfig delegates to it.
 */
package pellevan.saypromo.core;

public interface AdConfigProvider {
    DisplayConfig getDisplayConfig();
}
