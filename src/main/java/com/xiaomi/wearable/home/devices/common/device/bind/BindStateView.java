/*
 * Holds the bottom-state values and the three view callbacks that the bind fragment implements.
 */
package com.xiaomi.wearable.home.devices.common.device.bind;

public interface BindStateView {

    int STATE_SUCCESS = 1;

    int STATE_RETRY = 2;
    int STATE_PROCESSING = 3;
    int STATE_NO_NETWORK = 4;

    int STATE_ACTIVE = 5;
    int STATE_PENDING = 6;
    int STATE_TIMEOUT = 7;
    int STATE_RESERVED = 8;
    int STATE_CANCELLED = 9;

    void showAddSuccess();

    void showProcessView();

    void showBindFailed();
}
