/*
 * Checks CardManager's APDU framing against a scripted connection in place of a watch. A proxy
 * DeviceModel2 hands that connection to CardManager. sendApdu sends a kind 5, count 0 payload
 * whose frame is the channel int, the length short and the APDU bytes, and it splits the reply
 * frame into type and payload. An answer of any type other than 0xE0 ends in an NfcException
 * naming that type.
 */
package com.xiaomi.wearable.nfc.card3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.xiaomi.wearable.nfc.card2.ReceivedPacket;
import com.xiaomi.wearable.nfc.exception.NfcException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

import app.wear.transport.ScriptedConnection;
import device.base.DeviceModel2;
import proto.payload.PayloadProto.Payload;
import proto.payload.ProtoConstants2.Value;

/** APDUs to the watch's secure element, as the TSM SDK sends them through CardManager. */
@RunWith(RobolectricTestRunner.class)
public class NfcChannelTest {

    /**
     * A dynamic proxy stands for the device. getSession returns the scripted connection, methods
     * returning boolean answer false and all others answer null, so no other device state is
     * needed.
     */
    private static DeviceModel2 watch(ScriptedConnection connection) {
        return (DeviceModel2) Proxy.newProxyInstance(DeviceModel2.class.getClassLoader(), new Class<?>[]{DeviceModel2.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getSession")) {
                        return connection;
                    }
                    // Boolean.FALSE rather than null, because a null returned for a primitive
                    // boolean would throw on unboxing.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    /** The watch's answer frame: int type, short length, payload. */
    private static Payload answer(int type, byte... payload) {
        Payload packet = new Payload();
        packet.kind = 5;
        packet.count = 0;
        Value value = new Value();
        // Six header bytes, four for the type and two for the length; a two-byte payload makes an
        // 8-byte value.
        value.setBytes(ByteBuffer.allocate(6 + payload.length).putInt(type).putShort((short) payload.length).put(payload).array());
        packet.setValueSeven(value);
        return packet;
    }

    @Test
    public void apduGoesOutFramedWithChannelAndLengthAndTheAnswerIsUnframed() throws Exception {
        ScriptedConnection connection = new ScriptedConnection();
        // The reply carries type 0xE0 and the status word 90 00, the pair the test expects back
        // unframed.
        connection.reply = answer(0xE0, (byte) 0x90, (byte) 0x00);
        // CardManager is a singleton, so each test points it at its own proxy before sending.
        CardManager.getInstance().initService(watch(connection));
        byte[] select = {0x00, (byte) 0xA4, 0x04, 0x00, 0x02, 0x3F, 0x00};

        ReceivedPacket result = CardManager.getInstance().sendApdu(1, select);

        Payload sent = connection.sent.get(0);
        assertEquals(5, sent.kind);
        assertEquals(0, sent.count);
        ByteBuffer frame = ByteBuffer.wrap(sent.getValueSeven().getBytes());
        // The channel passed to sendApdu, 1, comes first, then the length, select.length, which is
        // 7.
        assertEquals(1, frame.getInt());
        assertEquals(select.length, frame.getShort());
        byte[] apdu = new byte[select.length];
        frame.get(apdu);
        assertArrayEquals(select, apdu);
        assertEquals(0xE0, result.type);
        assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, result.payload);
    }

    @Test
    public void anAnswerOfAnotherTypeFailsWithThatType() throws Exception {
        ScriptedConnection connection = new ScriptedConnection();
        // Type 0x05 with an empty payload, so the frame is only its 6 header bytes.
        connection.reply = answer(0x05);
        CardManager.getInstance().initService(watch(connection));
        try {
            CardManager.getInstance().sendApdu(1, new byte[]{0x00, (byte) 0xB0, 0x00, 0x00, 0x00});
            fail();
        } catch (NfcException e) {
            // The message ends with -5 for the type 0x05 the connection answered.
            assertEquals(true, e.errorMsg.endsWith("-5"));
        }
    }
}
