/*
 * Connects to a device and, once the link is ready and the device is bonded, turns on
 * notifications for a fixed list of service and characteristic UUID pairs given at construction.
 * It can also ask for a larger MTU. Characteristics are looked up lazily from the gatt that the
 * base class caches. The flags notificationsEnabled and mtuRequested keep each step to once per
 * connection, and they are reset together with the cached list when services are invalidated. A
 * device that lacks any listed characteristic fails the service check.
 */
package com.xiaomi.miot.core.bluetooth.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bluetooth.core.BleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.callback.MtuCallback;

public class AutoNotifyBleManager extends BaseBleManager
{
	/**
	 * Set once notifications have been enqueued for this connection; cleared in
	 * onServicesInvalidated so that a reconnect enables them again.
	 */
	boolean notificationsEnabled = false;
	/**
	 * Set only when the MTU exchange reports back, so a request that never completes leaves it
	 * false and a later initialize asks again.
	 */
	boolean mtuRequested = false;
	final boolean requestMtu;
	/**
	 * Null means there are no characteristics to watch and no extra service check.
	 */
	final List<Pair<UUID, UUID>> characteristicUuids;
	/**
	 * Null until resolveCharacteristics runs with a non-null UUID list; holds only the pairs
	 * actually found, so it can be shorter than characteristicUuids.
	 */
	List<BluetoothGattCharacteristic> characteristics;

	public AutoNotifyBleManager(@NonNull final Context context, @NonNull final ConnectionListener listener, boolean requestMtu, @Nullable List<Pair<UUID, UUID>> characteristicUuids)
	{
		super(context, listener);
		this.requestMtu = requestMtu;
		this.characteristicUuids = characteristicUuids;
	}

	final void resolveCharacteristics()
	{
		// The null check on characteristics makes later calls reuse the first result; both callers
		// run this only after gatt has been stored, otherwise every lookup would return null and
		// the list would stay empty.
		if(characteristicUuids != null && characteristics == null)
		{
			characteristics = new ArrayList<>();
			for(Pair<UUID, UUID> data : characteristicUuids)
			{
				BluetoothGattCharacteristic characteristic = getCharacteristic(data.first, data.second);
				if(characteristic != null)
				{
					characteristics.add(characteristic);
				}
			}
		}
	}

	/**
	 * Registers each notifier before enqueuing its enable request, so data that arrives right
	 * after the descriptor write already has somewhere to go; the flag is set even when nothing
	 * was listed, so the work is not repeated.
	 */
	final void enableAllNotifications()
	{
		if(gatt != null && !notificationsEnabled)
		{
			resolveCharacteristics();
			if(characteristics != null)
			{
				for(BluetoothGattCharacteristic characteristic : characteristics)
				{
					setupNotifier(characteristic);
					enableNotifications(characteristic).enqueue();
				}
			}
			notificationsEnabled = true;
		}
	}

	@NonNull
	@Override
	protected BleManagerCallbacks createCallback()
	{
		return new AutoNotifyCallback();
	}

	@Override
	@NonNull
	protected BleManager.BleManagerGattCallback getGattCallback() {
		return new AutoNotifyGattCallback();
	}

	private class AutoNotifyGattCallback extends GattCallback {

		// Requests a 512-byte MTU once per connection when enabled
		@Override
		protected void initialize() {
			if(requestMtu && !mtuRequested)
			{
				AutoNotifyBleManager.this.requestMtu(512)
						.with(new MtuRequestCallback()).enqueue();
			}
		}

		@Override
		protected void onServicesInvalidated()
		{
			super.onServicesInvalidated();
			// Dropping the list forces a fresh lookup against the new services, because the old
			// characteristic objects belong to the invalidated ones.
			if(characteristics != null)
			{
				characteristics.clear();
				characteristics = null;
			}
			notificationsEnabled = false;
			mtuRequested = false;
		}

		@Override
		protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt)
		{
			if(!super.isRequiredServiceSupported(gatt))
			{
				return false;
			}

			if(characteristicUuids != null)
			{
				resolveCharacteristics();
				// Example: three pairs with one missing on the device gives 2 found against 3
				// listed, so the device is rejected.
				return characteristics != null && characteristicUuids.size() == characteristics.size();
			}

			return true;
		}
	}

	private class AutoNotifyCallback extends BleCallbackAdapter
	{
		@Override
		public void onDeviceReady(@NonNull BluetoothDevice device)
		{
			super.onDeviceReady(device);
			// Notifications are enabled here only for an already bonded device. Otherwise they
			// wait for onBonded.
			final int status = BleUtils.getBondState(device);
			if(status == BluetoothDevice.BOND_BONDED)
			{
				enableAllNotifications();
			}
		}

		@Override
		public void onBonded(@NonNull BluetoothDevice device)
		{
			super.onBonded(device);
			// A second call after the one in onDeviceReady does nothing, because of the notificationsEnabled
			// guard.
			enableAllNotifications();
		}
	}

	private class MtuRequestCallback implements MtuCallback {

		@Override
		public void onMtuChanged(@NonNull BluetoothDevice device, int mtuSize) {
			mtuRequested = true;
		}
	}
}
