package unnamed;

import java.util.Arrays;

/**
 * The band's answer on a control point: 0x10, the command it answers, a status (1 success), then
 * the data.
 */
public class BleResponse {
    private static final byte RESPONSE = 0x10;
    private static final byte SUCCESS = 0x01;

    private byte[] raw;
    private int dataOffset = 3;

    public BleResponse() {
    }

    /** Null unless the bytes are an answer. */
    public static BleResponse parse(byte[] bytes) {
        if (bytes == null || bytes.length < 3 || bytes[0] != RESPONSE) {
            return null;
        }
        BleResponse response = new BleResponse();
        response.raw = bytes;
        return response;
    }

    /**
     * As parse, for the answer to a command whose header is commandLength bytes long (1 for a
     * one-byte command, 3 for 6, code, 0): the band echoes only its first byte, so the data
     * still starts after 0x10, that byte and the status.
     */
    public static BleResponse parse(byte[] bytes, int commandLength) {
        return parse(bytes);
    }

    public void setRawData(byte[] bytes) {
        raw = bytes;
    }

    public void setData(byte[] bytes) {
        raw = bytes;
    }

    public int getCommand() {
        return raw == null || raw.length < 2 ? -1 : raw[1];
    }

    public int getStatus() {
        return raw == null || raw.length < 3 ? -1 : raw[2] & 0xff;
    }

    /** Whether this answers the command. */
    public boolean isAckFor(byte command) {
        return raw != null && raw.length >= 3 && raw[0] == RESPONSE && raw[1] == command;
    }

    /** Whether this answers the command with success. */
    public boolean isSuccess(byte command) {
        return isAckFor(command) && raw[2] == SUCCESS;
    }

    public boolean matches(byte command) {
        return isSuccess(command);
    }

    public boolean hasStatus(byte command) {
        return isSuccess(command);
    }

    public byte[] getData() {
        return raw == null ? null : Arrays.copyOfRange(raw, Math.min(dataOffset, raw.length), raw.length);
    }

    public byte[] getPayload() {
        return getData();
    }

    /** The status byte. */
    public int getValue() {
        return getStatus();
    }

    /** The data as a little-endian int (up to 4 bytes). */
    public int getIntValue() {
        byte[] data = getData();
        return data == null ? 0 : ByteUtils2.readInt(data, 0, Math.min(4, data.length));
    }

    @Override
    public String toString() {
        return "BleResponse(" + ByteUtils2.toHexString(raw) + ")";
    }
}
