/*
 * Takes the authentication output together with the running operation and its listener, and
 * carries the exchange on until cancel is called.
 */
package com.xiaomi.miot.core.bluetooth.ble.handshake2;

import com.xiaomi.miot.core.bluetooth.ble.BleOperation;
import com.xiaomi.miot.core.bluetooth.ble.callback.ConnectResultListener;

public interface PacketHandler {

    void handle(byte[] token, BleOperation op, ConnectResultListener resultListener);

    void cancel();
}
