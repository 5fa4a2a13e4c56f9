/*
 * Supplies the ad unit to whatever code depends on this provider.
 */
package pellevan.saypromo.core;

public interface UnitProvider {
    AdUnit getUnit();
}
