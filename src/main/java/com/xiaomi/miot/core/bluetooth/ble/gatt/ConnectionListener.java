package com.xiaomi.miot.core.bluetooth.ble.gatt;

/**
 * Receives connection events, each carrying the device address.
 */
public interface ConnectionListener {
	void onDeviceConnecting(String address);

	void onDeviceReady(String address);

	void onDeviceFailedToConnect(String address);

	void onDeviceConnected(String address);

	void onDeviceDisconnected(String address);
}
