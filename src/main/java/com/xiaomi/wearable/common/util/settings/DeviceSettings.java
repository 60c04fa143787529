/*
 * Contract for reading and writing a device's auto-sync and auto-connect switches by device id.
 */
package com.xiaomi.wearable.common.util.settings;

/**
 * The user's per-device switches, keyed by device id.
 */
public interface DeviceSettings {

    void setAutoSync(String did, boolean enabled);

    void setAutoConnect(String did, boolean auto);

    boolean isAutoConnect(String did);

    /**
     * Whether the device's data sync is switched on.
     */
    boolean isFeatureEnabled(String did);
}
