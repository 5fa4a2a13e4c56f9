/*
 * Fallback strategy that TimedAdConfig picks for any type other than 1, 2 or 3.
 */
package pellevan.saypromo.core;

public final class DefaultDisplayStrategy implements DisplayStrategy {
}
