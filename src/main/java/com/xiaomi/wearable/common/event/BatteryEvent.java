/*
 * Carries one int battery value as a message event; BATTERY_ERROR_CODE gives a public -1 constant
 * alongside it.
 */
package com.xiaomi.wearable.common.event;

public class BatteryEvent implements MessageEvent {
    public static final int BATTERY_ERROR_CODE = -1;
    private int battry;

    public BatteryEvent(int bat) {
        battry = bat;
    }

    public int getBattry() {
        return battry;
    }
}
