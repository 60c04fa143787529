package com.xiaomi.miot.core.bluetooth.ble.gatt;

/**
 * Receives bond and connection events, each carrying the device address.
 */
public interface ConnectionListener {
	void onBondingFailed(String address);

	void onBonded(String address);

	void onBondingRequired(String address);

	void onDeviceConnected(String address);

	void onDeviceDisconnected(String address);
}
