/*
 * Lets an owner stop a running operation and ask later whether it was stopped.
 */
package com.xiaomi.miot.core.bluetooth.ble;

/**
 * A running connect/handshake operation that its owner can cancel.
 */
public interface BleOperation {
    void cancel();

    boolean isCancelled();
}
