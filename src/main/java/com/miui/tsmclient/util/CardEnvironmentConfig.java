/*
 * A single static holder: getDeviceInfo returns whatever setDeviceInfo stored last, or null before
 * any call. volatile makes a value set on one thread visible to reads on other threads.
 */
package com.miui.tsmclient.util;

/**
 * The device the TSM client works with, as the host app set it.
 */
public final class CardEnvironmentConfig {
    private static volatile IDeviceInfo sDeviceInfo;

    private CardEnvironmentConfig() {
    }

    public static void setDeviceInfo(IDeviceInfo deviceInfo) {
        sDeviceInfo = deviceInfo;
    }

    public static IDeviceInfo getDeviceInfo() {
        return sDeviceInfo;
    }
}
