// Stand-in for the TSM client smart-card library (com.tsmclient.smartcard, not on Maven Central):
// an APDU response: data and the 2-byte status word.
package com.tsmclient.smartcard.terminal.response;

import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.Coder;

public class ScResponse {
    public static final ByteArray STATUS_OK = ByteArray.wrap(Coder.hexStringToBytes("9000"));
    /** ISO 7816 6A82: the selected application does not exist. */
    public static final ByteArray STATUS_APP_NOTE_EXISTS = ByteArray.wrap(Coder.hexStringToBytes("6A82"));

    private final byte[] raw;

    public ScResponse(byte[] raw) {
        this.raw = raw == null ? new byte[0] : raw.clone();
    }

    public byte[] toBytes() {
        return raw.clone();
    }

    public byte[] getData() {
        return raw.length < 2 ? new byte[0] : java.util.Arrays.copyOf(raw, raw.length - 2);
    }

    public ByteArray getStatus() {
        return raw.length < 2 ? ByteArray.wrap(new byte[0]) : ByteArray.wrap(raw, raw.length - 2, 2);
    }

    public boolean isOk() {
        return ByteArray.equals(STATUS_OK, getStatus());
    }
}
