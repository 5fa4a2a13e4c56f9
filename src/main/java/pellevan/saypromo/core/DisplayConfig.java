/*
 * Empty configuration type; TimedAdConfig requires its delegate to return a non-null instance.
 */
package pellevan.saypromo.core;

public final class DisplayConfig {
}
