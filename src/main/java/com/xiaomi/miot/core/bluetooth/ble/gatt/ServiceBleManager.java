/*
 * A BaseBleManager with the plain event-forwarding callbacks that accepts a device only if its
 * discovered services include BleConstants.MI_SERVICE_UUID, and enables no notifications on its
 * own.
 */
package com.xiaomi.miot.core.bluetooth.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import androidx.annotation.NonNull;

import app.log2.BleConstants;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.callback.MtuCallback;

public class ServiceBleManager extends BaseBleManager
{

	public ServiceBleManager(@NonNull final Context context, @NonNull final ConnectionListener listener)
	{
		super(context, listener);
	}

	@Override
	@NonNull
	protected BleManagerCallbacks createCallback()
	{
		return new BleCallbackAdapter();
	}

	@Override
	@NonNull
	protected BleManager.BleManagerGattCallback getGattCallback() {
		return new ServiceCheckCallback();
	}

	// Only accepts devices that expose the expected service
	private class ServiceCheckCallback extends GattCallback {
		@Override
		protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt) {
			if (!super.isRequiredServiceSupported(gatt)) return false;
			// Runs after super has stored gatt; a missing service makes this return false, which
			// rejects the device.
			return gatt.getService(BleConstants.MI_SERVICE_UUID) != null;
		}
	}
}
