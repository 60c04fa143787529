package com.xiaomi.miot.ble.channel;

/**
 * A channel a whole message can be written to.
 */
public interface WritableChannel {

    /**
     * Writes one whole message with its command and reports the result to the callback.
     */
    void write(byte[] data, int cmd, WriteCallback callback);
}
