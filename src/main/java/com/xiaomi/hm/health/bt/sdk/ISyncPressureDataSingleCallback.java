/*
 * Single stress measurement sync events: a start, JSON text batches, then a success flag.
 */
package com.xiaomi.hm.health.bt.sdk;

public interface ISyncPressureDataSingleCallback {
    void onPressureStart();

    void onPressureData(String pressureText);

    void onPressureStop(boolean success);
}
