/*
 * Subclasses supply the link: write sends one frame and reports a code, deliver takes each joined
 * message, subscribe and unsubscribe start and stop incoming frames, and getSessionKey gives the
 * key. Sending is a chain in which each frame's write callback sends the next, so only one frame
 * is in flight at a time and the first nonzero code ends the message. The receive state (buffer,
 * expected length, command) is shared and guarded by the object's lock. reset, close and any peer
 * command drop a half-joined message.
 */
package com.xiaomi.miot.ble.channel;

import com.xiaomi.miot.ble.security.BLECipher;

import java.io.ByteArrayOutputStream;

import unnamed.ChannelCallback;

/**
 * Splits messages into frames that fit the link and joins received frames back into messages.
 * The first frame of a message is {0x80, length low, length high, cmd, payload…}; each further
 * frame is {sequence (1..127, wrapping), payload…}. An encrypted channel encrypts each whole
 * message with the session key of the device's login (BLECipher) before framing, and decrypts
 * each joined message.
 */
public abstract class AbstractChannel implements DataChannel {

    /**
     * Bytes the ATT header takes from each MTU; the default MTU of 23 leaves the 20-byte default
     * frame.
     */
    private static final int ATT_OVERHEAD = 3;
    private static final int FIRST_HEADER = 4;
    private static final int NEXT_HEADER = 1;

    /**
     * Largest frame in bytes, header included; only configure changes it.
     */
    private int frameSize = 20;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /**
     * -1 while no message is being joined; in that state onReceive drops continuation frames.
     */
    private int expectedLength = -1;
    private int receivedCode;

    public abstract boolean isEncrypted();

    public abstract void deliver(byte[] data, int code);

    public abstract void write(byte[] bytes, ChannelCallback callback, boolean silent);

    public abstract boolean subscribe();

    public abstract boolean unsubscribe();

    /** The session key of the device's login; null when the channel has none. */
    protected byte[] getSessionKey() {
        return null;
    }

    private byte[] crypt(byte[] message) {
        // A channel that is unencrypted or has no key yet passes bytes through unchanged. The same
        // call encrypts on send and decrypts on receive.
        byte[] key = isEncrypted() ? getSessionKey() : null;
        return key != null ? BLECipher.crypt(key, message) : message;
    }

    public void open() {
        subscribe();
    }

    public void close() {
        unsubscribe();
        // reset after unsubscribe so no half-joined message survives into a later open.
        reset();
    }

    @Override
    public void configure(int mtu) {
        // Sizes that would leave no payload after the 4-byte first header are ignored; an MTU of
        // 185 gives 182-byte frames.
        if (mtu - ATT_OVERHEAD > FIRST_HEADER) {
            frameSize = mtu - ATT_OVERHEAD;
        }
    }

    public synchronized void reset() {
        received.reset();
        expectedLength = -1;
    }

    @Override
    public void send(byte[] src, int cmd, ChannelCallback cb) {
        // The whole message is encrypted once, and the ciphertext is then split, so the length in
        // the first frame is the encrypted length.
        sendFrame(crypt(src), cmd, 0, 0, cb);
    }

    private void sendFrame(final byte[] src, final int cmd, final int offset, final int seq, final ChannelCallback cb) {
        int header = seq == 0 ? FIRST_HEADER : NEXT_HEADER;
        // Example with frameSize 20 and a 40-byte message: the frames carry 16, 19 and then 5
        // payload bytes.
        int len = Math.min(frameSize - header, src.length - offset);
        byte[] frame = new byte[header + len];
        if (seq == 0) {
            frame[0] = (byte) 0x80;
            // The length is kept to 16 bits, low byte first; a 300-byte message gives 0x2C then
            // 0x01.
            frame[1] = (byte) src.length;
            frame[2] = (byte) (src.length >> 8);
            frame[3] = (byte) cmd;
        } else {
            // Numbers run 1 to 127 and then start again at 1 (seq 128 gives 1), so the top bit
            // stays clear and no continuation frame is taken for a first frame.
            frame[0] = (byte) (((seq - 1) % 127) + 1);
        }
        System.arraycopy(src, offset, frame, header, len);
        final int next = offset + len;
        write(frame, code -> {
            if (code != 0 || next >= src.length) {
                if (cb != null) {
                    cb.onResult(code);
                }
            } else {
                // The next frame is sent only after the link has reported the previous one.
                sendFrame(src, cmd, next, seq + 1, cb);
            }
        }, false);
    }

    /**
     * A command from the peer about the channel: any command drops a half-received message.
     */
    @Override
    public void onCommand(int cmd) {
        reset();
    }

    public void onReceive(byte[] frame) {
        byte[] message = null;
        int code;
        // The buffer changes under the lock, but deliver runs after the lock is released.
        synchronized (this) {
            if (frame == null || frame.length == 0) {
                return;
            }
            // A first frame restarts the buffer even if an earlier message was unfinished.
            if ((frame[0] & 0x80) != 0) {
                if (frame.length < FIRST_HEADER) {
                    return;
                }
                received.reset();
                // Example: bytes 0x2C and 0x01 give an expected length of 300.
                expectedLength = (frame[1] & 0xff) | ((frame[2] & 0xff) << 8);
                receivedCode = frame[3] & 0xff;
                received.write(frame, FIRST_HEADER, frame.length - FIRST_HEADER);
            } else if (expectedLength >= 0) {
                // Continuations are appended in arrival order, with their sequence byte dropped.
                received.write(frame, NEXT_HEADER, frame.length - NEXT_HEADER);
            } else {
                return;
            }
            code = receivedCode;
            if (received.size() >= expectedLength) {
                message = received.toByteArray();
                // Bytes past the declared length are cut off. An expected length of 0 completes on
                // the first frame.
                if (message.length > expectedLength) {
                    byte[] trimmed = new byte[expectedLength];
                    System.arraycopy(message, 0, trimmed, 0, expectedLength);
                    message = trimmed;
                }
                received.reset();
                expectedLength = -1;
            }
        }
        if (message != null) {
            // Decryption happens after joining, because encryption covered the whole message
            // before it was split.
            deliver(crypt(message), code);
        }
    }
}
