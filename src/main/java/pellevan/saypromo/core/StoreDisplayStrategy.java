/*
 * Display strategy that TimedAdConfig picks for type 1.
 */
package pellevan.saypromo.core;

public final class StoreDisplayStrategy implements DisplayStrategy {
}
