/*
 * Lazily created singleton SessionManager whose channels use SERVICE_UUID_21 with MI_SERVICE_UUID
 * and are marked encrypted; BleChannel supplies them the session key stored for their MAC.
 */
package com.xiaomi.miot.core.bluetooth.ble.session;

import app.log2.BleConstants;

import java.util.UUID;

/**
 * 加密蓝牙会话
 */
public class SecureSessionManager extends SessionManager {

    private static SecureSessionManager instance;

    public static SecureSessionManager getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (SecureSessionManager.class) {
                if (instance == null) {
                    instance = new SecureSessionManager();
                }
            }
        }
        return instance;
    }

    private SecureSessionManager() {
    }

    @Override
    protected UUID getServiceUuid() {
        return BleConstants.SERVICE_UUID_21;
    }

    @Override
    protected UUID getCharacteristicUuid() {
        return BleConstants.MI_SERVICE_UUID;
    }

    @Override
    public boolean isEncrypted() {
        // Passed to every channel this manager creates.
        return true;
    }
}
