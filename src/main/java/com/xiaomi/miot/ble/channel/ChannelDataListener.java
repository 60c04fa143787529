package com.xiaomi.miot.ble.channel;

/**
 * Receives each complete message a channel has reassembled, with its command code.
 */
public interface ChannelDataListener {

    /**
     * Called with each joined message; code is the command byte from its first frame.
     */
    void onData(byte[] data, int code);
}
