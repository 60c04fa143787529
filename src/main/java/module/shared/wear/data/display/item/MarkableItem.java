/*
 * Both fields are public and set directly; because the class is abstract, it is used only through
 * row subclasses.
 */
package module.shared.wear.data.display.item;

/**
 * A row of a distribution or legend list: its value, and its place among the rows with a value
 * (marker 1 first, 2 last, 3 both, 0 in between), which decides the rounded ends drawn for it.
 */
public abstract class MarkableItem {
    public int value;
    public int marker;
}
