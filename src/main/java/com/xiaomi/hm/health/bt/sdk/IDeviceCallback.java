/*
 * Device callbacks for steps and connection state, plus onGetSignData, which returns a signature
 * string.
 */
package com.xiaomi.hm.health.bt.sdk;

public interface IDeviceCallback {
    void onStepChanged(int step);

    void onConnectionStateChange(int state, int newState);

    String onGetSignData(String keyHandle, String secLoginChallenge);
}
