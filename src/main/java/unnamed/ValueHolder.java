/*
 * A mutable int box, 0 unless given; value is public and has no setter.
 */
package unnamed;

public class ValueHolder {
    public int value = 0;

    public ValueHolder() {
    }

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
