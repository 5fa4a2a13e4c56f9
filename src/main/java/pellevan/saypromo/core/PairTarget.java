/*
 * Ad target carrying two strings, one of the AdTarget kinds LoadRequest can hold.
 */
package pellevan.saypromo.core;

public final class PairTarget implements AdTarget {
    public final String first;
    public final String second;

    public PairTarget(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
