/*
 * Supplies the request info to whatever code depends on it.
 */
package pellevan.saypromo.core;

public interface RequestSource {
    RequestInfo getRequest();
}
