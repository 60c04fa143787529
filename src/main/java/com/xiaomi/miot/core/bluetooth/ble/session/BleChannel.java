/*
 * Wraps one characteristic of one device as a channel: write sends bytes through BleBridge,
 * subscribe installs a notification listener that feeds incoming bytes to the inherited onReceive,
 * and deliver hands processed data to the optional listener. The encrypted flag and the session
 * key stored per MAC by the authenticator's start step reach AbstractChannel through isEncrypted
 * and getSessionKey.
 */
package com.xiaomi.miot.core.bluetooth.ble.session;

import androidx.annotation.Nullable;

import app.bluetooth.core.BleBridge;

import com.xiaomi.miot.ble.channel.AbstractChannel;
import unnamed.ChannelCallback;
import com.xiaomi.miot.ble.channel.ChannelDataListener;
import com.xiaomi.miot.ble.security.BLECipher;
import com.xiaomi.miot.core.bluetooth.ble.response.BleCallback;

import java.util.UUID;

/**
 * 由指定的serviceUuid, characUuid唯一确定的蓝牙业务会话
 */
public class BleChannel extends AbstractChannel {

    private final String deviceMac;
    private final UUID serviceUuid;
    private final UUID characteristicUuid;
    private final boolean encrypted;
    private final ChannelDataListener dataCallback;

    private BleCallback<byte[]> notifyCallback;

    public BleChannel(String mac, boolean encrypted, UUID characteristic, UUID service, @Nullable ChannelDataListener dataCallback) {
        this.deviceMac = mac;
        this.serviceUuid = service;
        this.characteristicUuid = characteristic;
        this.encrypted = encrypted;
        this.dataCallback = dataCallback;
    }

    @Override
    public void deliver(byte[] data, int code) {
        if (dataCallback != null) {
            dataCallback.onData(data, code);
        }
    }

    @Override
    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    protected byte[] getSessionKey() {
        // Read on each call, so it picks up the key the authenticator's start stored for this MAC.
        return BLECipher.getSessionKey(deviceMac);
    }

    @Override
    public void write(byte[] bytes, final ChannelCallback callback, final boolean silent) {
        // BleBridge receives characteristicUuid first and serviceUuid second, the positions in
        // which the authenticators pass MI_SERVICE_UUID and then a per-step UUID.
        BleBridge.getInstance().writeCharacteristic(deviceMac, characteristicUuid, serviceUuid, bytes, new BleCallback<Void>() {
            @Override
            public void onResponse(Void data) {
                // silent suppresses the callback; otherwise the bridge's result becomes 0 for
                // success or -1 for any failure, its own code dropped.
                if (!silent && callback != null) {
                    callback.onResult(0);
                }
            }

            @Override
            public void onFailure(int code) {
                if (!silent && callback != null) {
                    callback.onResult(-1);
                }
            }
        });
    }

    public boolean subscribe() {
        // Already subscribed counts as success without adding a second listener.
        if (notifyCallback != null) {
            return true;
        }
        BleCallback<byte[]> bleCallback = new BleCallback<byte[]>() {
            @Override
            public void onResponse(byte[] data) {
                BleChannel.this.onReceive(data);
            }

            @Override
            public void onFailure(int code) {
            }
        };
        if (BleBridge.getInstance().addNotificationListener(deviceMac, characteristicUuid, serviceUuid, bleCallback)) {
             // Stored only when the bridge accepted the listener, so a failed subscribe can be
             // tried again.
             notifyCallback = bleCallback;
             return true;
        }
        return false;
    }

    /**
     * Drops the listener, so that the next subscribe (the link's next start) adds it again.
     */
    public boolean unsubscribe() {
        // Fails and keeps the listener when nothing is subscribed or the bridge's writeDescriptor
        // returns false; a later subscribe then returns true without adding again.
        if (notifyCallback != null && BleBridge.getInstance().writeDescriptor(deviceMac, characteristicUuid, serviceUuid, notifyCallback)) {
            notifyCallback = null;
            return true;
        }
        return false;
    }
}
