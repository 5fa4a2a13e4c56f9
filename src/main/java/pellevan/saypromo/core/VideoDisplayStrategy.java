/*
 * Display strategy that TimedAdConfig picks for type 3.
 */
package pellevan.saypromo.core;

public final class VideoDisplayStrategy implements DisplayStrategy {
}
