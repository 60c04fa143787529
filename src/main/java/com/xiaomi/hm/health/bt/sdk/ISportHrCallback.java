/*
 * Reports a boolean open result and integer heart-rate values to the implementer.
 */
package com.xiaomi.hm.health.bt.sdk;

public interface ISportHrCallback {
     void onOpen(boolean flag);

     void onHeartRateChanged(int hr);
}
