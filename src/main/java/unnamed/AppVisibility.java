/*
 * Maps application visibility to integer codes, foreground 0 and background 1, read through value
 * or getValue.
 */
package unnamed;

public enum AppVisibility {
    FOREGROUND(0x00), /* foreground application */
    BACKGROUND(0x01) /* background application */;
    public final int value;

    AppVisibility(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
