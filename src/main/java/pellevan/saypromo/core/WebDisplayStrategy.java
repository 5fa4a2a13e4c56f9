/*
 * Display strategy that TimedAdConfig picks for type 2.
 */
package pellevan.saypromo.core;

public final class WebDisplayStrategy implements DisplayStrategy {
}
