/*
 * Immutable holder of one int value; the field is public and final, so getData and a direct read
 * always agree.
 */
package device.dial.data.model.info.sync;

/**
 * A value the band takes on its extend command (0x3d, MiBandProtocol.setDialInfo): the phone's HID
 * shutter status (HidStatus) that NormezoDevice.setHidStatus tells it.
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
