package device.dial.data.model.info.sync;

/**
 * A built-in dial of the band, by the id the band knows it under (sent as the dial to show).
 */
public class DialData {
    public final int data;

    public DialData(int data) {
        this.data = data;
    }

    public int getData() {
        return data;
    }
}
