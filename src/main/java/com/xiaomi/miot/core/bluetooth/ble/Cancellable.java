package com.xiaomi.miot.core.bluetooth.ble;

/**
 * An operation that can be cancelled; BleBridge hands authenticators out as BleOperations.
 */
public interface Cancellable extends BleOperation {
}
