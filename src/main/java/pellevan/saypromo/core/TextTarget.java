/*
 * Ad target carrying a single text value, held by LoadRequest as an AdTarget.
 */
package pellevan.saypromo.core;

public final class TextTarget implements AdTarget {
    public final String text;

    public TextTarget(String text) {
        this.text = text;
    }
}
