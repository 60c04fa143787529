/*
 * Pairs two BleChannels on one device: frames are sent and commands handled by the plain channel,
 * which has no data listener, while the secure channel's listener receives incoming data; open,
 * close and reset act on both.
 */
package com.xiaomi.miot.core.bluetooth.ble.session;

import unnamed.ChannelCallback;
import com.xiaomi.miot.ble.channel.ChannelDataListener;
import com.xiaomi.miot.ble.channel.DataChannel;

import java.util.UUID;

/**
 * 由两个channel组成的会话, 发送只经过第一个channel, 接收数据交给第二个channel
 */
public class DualChannel implements DataChannel {

    private final BleChannel plainChannel;
    private final BleChannel secureChannel;

    public DualChannel(String mac, boolean encrypted, UUID service, UUID plain, UUID secure, ChannelDataListener dataCallback) {
        plainChannel = new BleChannel(mac, encrypted, service, plain, null);
        secureChannel = new BleChannel(mac, encrypted, service, secure, dataCallback);
    }

    public void open() {
        // Subscribe results are ignored, so open does not report whether either listener was
        // added.
        plainChannel.subscribe();
        secureChannel.subscribe();
    }

    public void close() {
        plainChannel.unsubscribe();
        secureChannel.unsubscribe();
    }

    public void reset() {
        plainChannel.reset();
        secureChannel.reset();
    }

    @Override
    public void send(byte[] src, int cmd, ChannelCallback cb) {
        plainChannel.send(src, cmd, cb);
    }

    @Override
    public void onCommand(int cmd) {
        plainChannel.onCommand(cmd);
    }
}
