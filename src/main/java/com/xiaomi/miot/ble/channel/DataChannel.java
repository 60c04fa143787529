/*
 * Adds whole-message sending and peer commands to a writable channel; the default write only
 * forwards to send and adapts the callback.
 */
package com.xiaomi.miot.ble.channel;

import unnamed.ChannelCallback;

/**
 * A message channel to a device: sends whole messages, takes the peer's channel commands.
 */
public interface DataChannel extends WritableChannel {

    void send(byte[] src, int cmd, ChannelCallback cb);

    void onCommand(int cmd);

    /** Sets the largest frame the link carries; channels without framing ignore it. */
    default void configure(int mtu) {
    }

    @Override
    default void write(byte[] data, int cmd, WriteCallback callback) {
        send(data, cmd, code -> {
            // A null callback is allowed, and the result code is then dropped.
            if (callback != null) {
                callback.onComplete(code);
            }
        });
    }
}
