/*
 * Lazily created singleton SessionManager whose channels use SERVICE_UUID_22 with MI_SERVICE_UUID
 * and are not encrypted.
 */
package com.xiaomi.miot.core.bluetooth.ble.session;

import app.log2.BleConstants;

import java.util.UUID;

/**
 * 普通蓝牙会话
 */
public class PlainSessionManager extends SessionManager {

    private static PlainSessionManager instance;

    public static PlainSessionManager getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (PlainSessionManager.class) {
                if (instance == null) {
                    instance = new PlainSessionManager();
                }
            }
        }
        return instance;
    }

    private PlainSessionManager() {
    }

    @Override
    protected UUID getServiceUuid() {
        return BleConstants.SERVICE_UUID_22;
    }

    @Override
    protected UUID getCharacteristicUuid() {
        return BleConstants.MI_SERVICE_UUID;
    }

    @Override
    public boolean isEncrypted() {
        // Every channel built by getOrCreateChannel gets this flag.
        return false;
    }
}
