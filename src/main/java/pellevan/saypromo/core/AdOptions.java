package pellevan.saypromo.core;

/**
 * Ad details that go along with a load; the title is null when the response has none.
 */
public final class AdOptions {

    public final String title;

    public AdOptions(String title) {
        this.title = title;
    }
}
