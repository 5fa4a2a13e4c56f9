package pellevan.saypromo.core;

/**
 * Response target carrying a single name string, stored as given.
 */
public final class NamedTarget implements AdResponseData {

    public final String name;

    public NamedTarget(String name) {
        this.name = name;
    }
}
