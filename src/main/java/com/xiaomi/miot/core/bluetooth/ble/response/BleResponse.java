package com.xiaomi.miot.core.bluetooth.ble.response;

/**
 * The name the device models use for a GATT request's answer; the same contract as BleCallback.
 */
public interface BleResponse<T> extends BleCallback<T> {
}
