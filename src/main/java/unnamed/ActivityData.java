/*
 * Holds one activity sample (intensity, steps, category and a raw type) and packs it into three
 * bytes with toBytes, whose length getSize reports.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ActivityData {

    public int intensity;

    /**
     * steps
     */
    public int steps;

    public int category;
    public int rawType;

    {
        // This initializer runs before every constructor body, so the first two constructors keep
        // rawType at 0xFE and only the four-argument one replaces it.
        intensity = 0;
        steps = 0;
        category = 0;
        rawType = 0xFE;
    }

    /**
     * Byte arguments are sign-extended into the int fields, so a byte 0xFF is stored as -1.
     */
    public ActivityData(byte intensity, byte steps, byte category) {
        this.intensity = intensity;
        this.steps = steps;
        this.category = category;
    }

    public ActivityData(byte intensity, int steps, byte category) {
        this.intensity = intensity;
        this.steps = steps;
        this.category = category;
    }

    public ActivityData(byte intensity, int steps, byte category, int rawType) {
        this(intensity, steps, category);
        this.rawType = rawType;
    }

    /**
     * Each field is cut to its low 8 bits, so steps 300 is sent as 0x2C; the three bytes must stay
     * in step with getSize.
     */
    public byte[] toBytes() {
        byte[] bytes = new byte[3];

        bytes[0] = (byte) category;
        bytes[1] = (byte) intensity;
        bytes[2] = (byte) steps;

        return bytes;
    }

    public int getSize() {
        return 3;
    }

    @NonNull
    @Override
    public String toString() {
        // rawType is not printed.
        return "ActivityData [intensity=" + intensity + ", steps=" + steps + ", category=" + category + "]";
    }
}
