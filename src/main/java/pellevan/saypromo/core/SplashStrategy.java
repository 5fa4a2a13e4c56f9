/*
 * Layout strategy with no members or state of its own.
 */
package pellevan.saypromo.core;

public final class SplashStrategy implements LayoutStrategy {
}
