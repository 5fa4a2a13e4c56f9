/*
 * Supplies the ad unit, with the same single getter as UnitProvider.
 */
package pellevan.saypromo.core;

public interface UnitSource {
    AdUnit getUnit();
}
