/*
 * Result handed to a request callback: a code (0 success, 1 as read by isPush, -1 timeout, -2 send
 * failure, -3 cancelAll, or the reply's nonzero integer) plus the reply packet or bytes when there
 * was one.
 */
package app.wear.transport;

import proto.payload.PayloadProto.Payload;

public class Response {
    private final int code;
    private final Payload packet;
    private final byte[] data;

    Response(int code) {
        this(code, null, null);
    }

    Response(int code, Payload packet, byte[] data) {
        this.code = code;
        this.packet = packet;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }

    public Payload getPacket() {
        return packet;
    }

    public boolean isPush() {
        return code == 1;
    }

    public boolean isOk() {
        return code == 0;
    }

    /**
     * The watch answers code 1 to a request its firmware doesn't support (the code isPush reads).
     */
    public boolean isUnsupported() {
        return code == 1;
    }
}
