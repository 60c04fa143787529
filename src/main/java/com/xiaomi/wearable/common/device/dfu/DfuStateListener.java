/*
 * Callbacks that DfuProgressDispatcher invokes for a firmware update, without the device address,
 * passing error details and progress figures through unchanged.
 */
package com.xiaomi.wearable.common.device.dfu;

public interface DfuStateListener {
    void onProgress(int percent, float speed, float avgSpeed, int currentPart, int partsTotal);

    void onError(int error, int errorType, String message);

    void onConnecting();

    void onConnected();

    void onDisconnected();

    void onCompleted();

    void onAborted();
}
