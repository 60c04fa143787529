/*
 * Wraps a request's raw bytes unchanged, keeping the same array reference.
 */
package unnamed;

import java.util.Arrays;

/** A request the band sends on its weather characteristic (its first byte is the kind). */
public class WeatherEvent {
    public final byte[] data;

    public WeatherEvent(byte[] data) {
        this.data = data;
    }

    public int getType() {
        // Reads the first byte as unsigned, from 0 to 255, so {0x81} gives 129. Returns -1 for a
        // null or empty array.
        return data == null || data.length == 0 ? -1 : data[0] & 0xff;
    }

    @Override
    public String toString() {
        return "WeatherEvent" + Arrays.toString(data);
    }
}
