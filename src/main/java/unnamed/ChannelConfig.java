package unnamed;

public class ChannelConfig {
    /**
     * Default 20 is the minimum MTU of 23 minus the 3-byte header.
     */
    public int payloadSize = 20;

    public ChannelConfig(int payloadSize) {
        this.payloadSize = payloadSize;
    }

    public static ChannelConfig createDefault() {
        return new ChannelConfig(20);
    }

    public synchronized int getPayloadSize() {
        return this.payloadSize;
    }

    public synchronized int getValue() {
        return this.payloadSize;
    }

    // Accepts an MTU of 23..247 and keeps it minus the 3-byte ATT header.
    public synchronized void setPayloadSize(int mtu) {
        // An MTU outside the range leaves the previous size unchanged.
        if (mtu >= 23 && mtu <= 247) {
            this.payloadSize = mtu - 3;
        }
    }
}
