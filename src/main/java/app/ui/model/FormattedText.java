/*
 * Mutable pair of a display value and its unit text, as returned by TimeFormatter's duration
 * methods.
 */
package app.ui.model;

public class FormattedText {
    public String value;
    public String unit;

    public FormattedText() {
    }

    public FormattedText(String value, String unit) {
        this.value = value;
        this.unit = unit;
    }
}
