/*
 * An immutable record whose toBytes writes the four values as 16-bit fields at offsets 0, 2, 4 and
 * 6.
 */
package unnamed;

/**
 * The band's link timing (characteristic FF09): the connection interval range (in 1.25 ms
 * units), the peripheral latency (intervals it may skip) and the supervision timeout (10 ms units).
 */
public class LeParams {
    public final int minConnectionInterval;
    public final int maxConnectionInterval;
    public final int latency;
    public final int timeout;

    public LeParams(int minConnectionInterval, int maxConnectionInterval, int latency, int timeout) {
        this.minConnectionInterval = minConnectionInterval;
        this.maxConnectionInterval = maxConnectionInterval;
        this.latency = latency;
        this.timeout = timeout;
    }

    /** The interval the link may run at: the top of the range. */
    public int getConnectionInterval() {
        // A caller gets the slowest interval of the range: for example, 40 units is 50 ms.
        return maxConnectionInterval;
    }

    /** The 8 bytes of the characteristic, each value low byte first. */
    public byte[] toBytes() {
        byte[] bytes = new byte[8];
        // Example: 24, 40, 0 and 500 (30-50 ms, 5 s) give 18 00 28 00 00 00 F4 01. The short cast
        // keeps only the low 16 bits of each value.
        ByteUtils2.putShort(bytes, 0, (short) minConnectionInterval);
        ByteUtils2.putShort(bytes, 2, (short) maxConnectionInterval);
        ByteUtils2.putShort(bytes, 4, (short) latency);
        ByteUtils2.putShort(bytes, 6, (short) timeout);
        return bytes;
    }

    @Override
    public String toString() {
        return "LeParams{interval=" + minConnectionInterval + ".." + maxConnectionInterval
                + ", latency=" + latency + ", timeout=" + timeout + "}";
    }
}
