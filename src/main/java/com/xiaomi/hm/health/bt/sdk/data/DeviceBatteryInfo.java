/*
 * Holds a band's battery level, fixed once at construction and read back through getLevel.
 */
package com.xiaomi.hm.health.bt.sdk.data;

public class DeviceBatteryInfo {
    private final int level;

    public DeviceBatteryInfo(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
