/*
 * Keeps at most one BleChannel per device MAC and manages its notification subscription;
 * subclasses choose the UUID pair and whether channels are encrypted. subscribe first adds the
 * channel's listener and only then asks BleBridge to enable the notification; unsubscribe removes
 * the listener before asking to turn it off.
 */
package com.xiaomi.miot.core.bluetooth.ble.session;

import app.bluetooth.core.BleBridge;

import com.xiaomi.miot.ble.channel.ChannelDataListener;
import com.xiaomi.miot.ble.channel.DataChannel;
import com.xiaomi.miot.core.bluetooth.ble.response.BleCallback;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 连接上设备后的用于交互操作的蓝牙会话
 */
public abstract class SessionManager {

    //device-channel session map
    private ConcurrentMap<String, BleChannel> sessions = new ConcurrentHashMap<>();

    protected abstract UUID getServiceUuid();

    protected abstract UUID getCharacteristicUuid();

    protected abstract boolean isEncrypted();

    public synchronized BleChannel getChannel(String mac) {
        return sessions.get(mac);
    }

    public synchronized DataChannel getOrCreateChannel(String mac, ChannelDataListener dataCallback) {
        // Synchronized so lookup and insert are one step and two callers for one MAC get the same
        // channel; dataCallback is used only when the channel is first created, so later listeners
        // are ignored.
        BleChannel channel = sessions.get(mac);
        if (channel == null) {
            channel = new BleChannel(mac, isEncrypted(), getCharacteristicUuid(), getServiceUuid(), dataCallback);
            sessions.put(mac, channel);
        }
        return channel;
    }

    public synchronized void removeChannel(String mac) {
        // Only drops the map entry; it does not unsubscribe the channel.
        sessions.remove(mac);
    }

    public boolean isReady(String mac) {
        // Reports the bridge's enableNotifications result for this manager's UUID pair; no channel
        // is needed.
        return BleBridge.getInstance().enableNotifications(mac, getCharacteristicUuid(), getServiceUuid());
    }

    public boolean trySubscribe(String mac) {
        BleChannel channel = sessions.get(mac);
        // False when no channel exists for the MAC; an already subscribed channel returns true.
        return channel != null && channel.subscribe();
    }

    public boolean tryUnsubscribe(String mac) {
        BleChannel channel = sessions.get(mac);
        return channel != null && channel.unsubscribe();
    }

    public void subscribe(String mac) {
        if (trySubscribe(mac)) {
            // Also runs when the channel was already subscribed; the enable result is ignored.
            BleBridge.getInstance().enableNotification(mac, getCharacteristicUuid(), getServiceUuid(), new BleCallback<Void>() {
                @Override
                public void onResponse(Void data) {
                }

                @Override
                public void onFailure(int code) {
                }
            });
        }
    }

    public void unsubscribe(String mac) {
        if (tryUnsubscribe(mac)) {
            // Runs only when the listener was actually removed; the result is ignored.
            BleBridge.getInstance().unsubscribeCharacteristic(mac, getCharacteristicUuid(), getServiceUuid(), new BleCallback<Void>() {
                @Override
                public void onResponse(Void data) {
                }

                @Override
                public void onFailure(int code) {
                }
            });
        }
    }
}
