package com.xiaomi.miot.core.bluetooth.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import androidx.annotation.g0;

import app.log2.BleConstants;

import no.nordicsemi.android.ble.c0;
import no.nordicsemi.android.ble.e0;

public class ServiceBleManager extends BaseBleManager
{

	public ServiceBleManager(@g0 final Context context, @g0 final ConnectionListener listener)
	{
		super(context, listener);
	}

	@Override
	@g0
	protected e0 createCallback()
	{
		// The plain adapter, with no extra behaviour on connection events.
		return new BleCallbackAdapter();
	}

	@Override
	@g0
	protected c0<e0>.e m() {
		return new ServiceCheckCallback();
	}

	// Only accepts devices that expose the expected service
	private class ServiceCheckCallback extends GattCallback {
		@Override
		protected boolean c(@g0 BluetoothGatt gatt) {
			// The base stores the handle first. A device without the MI service is still rejected,
			// but the handle remains set.
			if (!super.c(gatt)) return false;
			return gatt.getService(BleConstants.MI_SERVICE_UUID) != null;
		}
	}
}
