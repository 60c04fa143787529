/*
 * Generic over the answer type; on failure only a status code arrives.
 */
package com.xiaomi.miot.core.bluetooth.ble.response;

/**
 * Answer of one GATT request: the value on success, or a status code on failure.
 */
public interface BleCallback<T> {
    void onResponse(T data);

    void onFailure(int code);
}
