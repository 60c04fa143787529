/*
 * Splits a transport response into an integer type and a payload, after logging the received
 * bytes. The bytes hold a 4-byte type, a 2-byte length and then that many payload bytes. If the
 * response failed or parsing throws, type stays -1 and payload stays null.
 */
package com.xiaomi.wearable.nfc.card2;

import com.tsmclient.smartcard.Coder;
import com.xiaomi.wearable.nfc.NfcLogger;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import app.wear.transport.Response;

public class ReceivedPacket {
    public int type = -1;
    public byte[] payload;

    public ReceivedPacket() {
    }

    public ReceivedPacket(Response dataPkg) {
        if (dataPkg != null) {
            try {
                if (dataPkg.isOk() && dataPkg.getPacket() != null && dataPkg.getPacket().getValueSeven() != null
                        && dataPkg.getPacket().getValueSeven().getBytes() != null) {
                    byte[] receiveData = dataPkg.getPacket().getValueSeven().getBytes();
                    NfcLogger.logFormat("%s receive data = %s", "Sender", Coder.byteArrayToString(receiveData, true));
                    // layout: int type, short length, then length bytes of payload
                    ByteBuffer byteBuffer = ByteBuffer.wrap(receiveData);
                    type = byteBuffer.getInt();
                    // The length is read as a signed short, so values of 32768 and above become
                    // negative and the exception is swallowed. For example, bytes 00 00 00 01 00
                    // 03 61 62 63 give type 1 and payload "abc".
                    int len = byteBuffer.getShort();
                    payload = new byte[len];
                    byteBuffer.get(payload);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public String getPayloadText() {
        // A null payload gives an empty string.
        return new String(payload == null ? new byte[0] : payload, StandardCharsets.UTF_8);
    }

    public boolean isValidType() {
        // The -1 left by a failed parse always fails this check.
        return type == 0xE0 || type == 0x01;
    }
}
