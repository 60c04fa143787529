/*
 * All-day stress sync events: a start, JSON text batches, then a success flag.
 */
package com.xiaomi.hm.health.bt.sdk;

public interface ISyncPressureDataAllDayCallback {
    void onPressureStart();

    void onPressureData(String pressureText);

    void onPressureStop(boolean success);
}
