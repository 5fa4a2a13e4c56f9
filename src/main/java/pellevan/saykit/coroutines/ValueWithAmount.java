/*
 * Immutable pair of a string name and a double value.
 */
package pellevan.saykit.coroutines;

public final class ValueWithAmount {

    public final String name;
    public final double value;

    public ValueWithAmount(String name, double value) {
        this.name = name;
        this.value = value;
    }
}
