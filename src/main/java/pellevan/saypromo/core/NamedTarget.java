/*
 * Ad target identified by a single name string, carried through LoadRequest.
 */
package pellevan.saypromo.core;

public final class NamedTarget implements AdTarget {

    public final String name;

    public NamedTarget(String name) {
        this.name = name;
    }
}
