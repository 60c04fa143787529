package com.xiaomi.miot.core.bluetooth.ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import androidx.annotation.g0;
import androidx.annotation.y;

import app.log2.Logger2;

import com.xiaomi.miot.core.bluetooth.ble.callback.BleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.ble.Request;
import no.nordicsemi.android.ble.c0;
import no.nordicsemi.android.ble.d0;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.e0;

/**
 * Base for managers that hold one GATT handle, one notifier per characteristic and listener lists
 * keyed by UUID. Subclasses supply the event callback through createCallback.
 */
public abstract class BaseBleManager extends c0<e0>
{
	private static final String LOG_TAG = "BleManager";
	protected BluetoothGatt gatt;
	/**
	 * Keyed by characteristic object, so entries belong to one GATT session and are cleared when
	 * that session ends.
	 */
	private Map<BluetoothGattCharacteristic, CharacteristicNotifier> notifiers = new HashMap<>();
	/**
	 * Keyed by characteristic UUID alone, so listeners survive reconnects. Characteristics with
	 * the same UUID under different services share one list.
	 */
	private Map<UUID, List<BleCallback<byte[]>>> notificationListeners = new HashMap<>();
	private final ConnectionListener callback;

	protected class BleCallbackAdapter implements e0
	{
		@Override
		@androidx.annotation.i
		public void a(@g0 BluetoothDevice device)
		{
		}

		@Override
		@Deprecated
		public void a(@g0 BluetoothDevice device, @y(from=0L, to=0x64L) int requestProgress)
		{
			d0.a(this, device, requestProgress);
		}

		@Override
		@androidx.annotation.i
		public void a(@g0 BluetoothDevice device, @g0 String requestName, int status)
		{

		}

		@Override
		@androidx.annotation.i
		public void a(@g0 BluetoothDevice device, boolean paired)
		{

		}

		@Override
		@androidx.annotation.i
		public void b(@g0 BluetoothDevice device)
		{

		}

		@Override
		@androidx.annotation.i
		public void c(@g0 BluetoothDevice device)
		{
			callback.onDeviceConnecting(device.getAddress());
		}

		@Override
		@androidx.annotation.i
		public void d(@g0 BluetoothDevice device)
		{
			callback.onDeviceConnected(device.getAddress());
		}

		@Override
		@androidx.annotation.i
		public void e(@g0 BluetoothDevice device)
		{
			callback.onDeviceFailedToConnect(device.getAddress());
		}

		@Override
		@Deprecated
		public boolean k(@g0 BluetoothDevice device)
		{
			return d0.a(this, device);
		}

		@Override
		@androidx.annotation.i
		public void f(@g0 BluetoothDevice device)
		{
			// Both this method and g report onDeviceDisconnected, so the listener cannot tell the
			// two events apart.
			callback.onDeviceDisconnected(device.getAddress());
		}

		@Override
		@androidx.annotation.i
		public void g(@g0 BluetoothDevice device)
		{
			callback.onDeviceDisconnected(device.getAddress());
		}

		@Override
		@androidx.annotation.i
		public void h(@g0 BluetoothDevice device)
		{

		}

		@Override
		@androidx.annotation.i
		public void i(@g0 BluetoothDevice device)
		{

		}

		@Override
		@androidx.annotation.i
		public void j(@g0 BluetoothDevice device)
		{
			callback.onDeviceReady(device.getAddress());
		}
	}

	protected class GattCallback extends c0<e0>.e
	{
		@Override
		@androidx.annotation.i
		protected void c()
		{
			// With gatt null, getCharacteristic returns null, so later requests fail with -3 or -1
			// instead of using a stale handle. Clearing notifiers lets setupNotifier register
			// again for the next session's characteristic objects.
			gatt = null;
			notifiers.clear();
		}

		@Override
		@androidx.annotation.i
		protected boolean c(@g0 BluetoothGatt gatt)
		{
			// The handle is stored before any subclass check, so it stays set even when an
			// override then returns false.
			BaseBleManager.this.gatt = gatt;
			return true;
		}
	}

	private static class FailureCallbackAdapter implements no.nordicsemi.android.ble.b1.e
	{
		private BleCallback callback;

		FailureCallbackAdapter(@g0 BleCallback callback)
		{
			this.callback = callback;
		}

		@Override
		public void a(@g0 BluetoothDevice device, int status)
		{
			callback.onFailure(status);
		}
	}

	public BaseBleManager(@g0 final Context context, @g0 final ConnectionListener callback)
	{
		super(context);
		this.callback = callback;
		// This runs inside the base constructor, before subclass fields are assigned, so
		// createCallback overrides must not read those fields.
		a(createCallback());
	}

	@g0
	protected abstract e0 createCallback();

	public int getConnectionStatus()
	{
		return n();
	}

	BluetoothGattCharacteristic getCharacteristic(UUID service, UUID characteristicUuid)
	{
		// Returns null when there is no handle, the service is absent or the characteristic is
		// absent.
		if(gatt != null)
		{
			BluetoothGattService gattService = gatt.getService(service);
			if(gattService != null)
			{
				BluetoothGattCharacteristic bluetoothGattCharacteristic = gattService.getCharacteristic(characteristicUuid);
				if(bluetoothGattCharacteristic != null)
				{
					return bluetoothGattCharacteristic;
				}
			}
		}

		return null;
	}

	/**
	 * VERBOSE, DEBUG and any unknown priority go to debug, and ASSERT is logged as an error.
	 */
	@Override
	public void a(int priority, @g0 String message)
	{
		switch(priority)
		{
			case Log.INFO:
				Logger2.info(LOG_TAG, message);
				break;
			case Log.WARN:
				Logger2.warn(LOG_TAG, message);
				break;
			case Log.ERROR:
			case Log.ASSERT:
				Logger2.error(LOG_TAG, message);
				break;
			default:
				Logger2.debug(LOG_TAG, message);
				break;
		}
	}

	// Reports -3 or -1 to the callback when the characteristic cannot be found
	private BluetoothGattCharacteristic findCharacteristic(UUID serviceUuid, UUID characteristicUuid, @g0 BleCallback<?> bleCallback) {
		BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, characteristicUuid);
		if (characteristic != null) return characteristic;
		bleCallback.onFailure(p() ? -3 : -1);
		return null;
	}

	private void enqueueRequest(@g0 Request request, @g0 BleCallback<?> bleCallback)
	{
		// Every request gets a failure adapter, so the caller hears about failures as well as
		// success.
		request.a(new FailureCallbackAdapter(bleCallback)).a();
	}

	protected class BleResponseCallback implements no.nordicsemi.android.ble.b1.k {

		private final BleCallback<Void> _callback;
		protected BleResponseCallback(@g0 BleCallback<Void> callback_) {
			_callback = callback_;
		}

		@Override
		public void a(@g0 BluetoothDevice device) {
			_callback.onResponse(null);
		}
	}

	public void createBond(@g0 final BleCallback<Void> callback)
	{
		enqueueRequest(g().a(new BleResponseCallback(callback)), callback);
	}

	public void removeBond(@g0 final BleCallback<Void> callback)
	{
		enqueueRequest(w().a(new BleResponseCallback(callback)), callback);
	}

	/**
	 * Without a default adapter nothing is enqueued and the callback is never called.
	 */
	public void connect(String address, boolean autoReconnect, @g0 final BleCallback<BluetoothGatt> callback)
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter != null)
		{
			enqueueRequest(a(adapter.getRemoteDevice(address)).a(autoReconnect).a(3, 100).a(new no.nordicsemi.android.ble.b1.k() {
				@Override
				public void a(@g0 BluetoothDevice device)
				{
					// The field is read when the request completes. If the handle has been cleared
					// by then, -2 is reported instead.
					BluetoothGatt gatt_ = gatt;
					if(gatt_ != null)
					{
						callback.onResponse(gatt_);
					} else
					{
						callback.onFailure(-2);
					}
				}
			}), callback);
		}
	}

	public void disconnect(@g0 final BleCallback<Void> callback)
	{
		enqueueRequest(e().a(new BleResponseCallback(callback)), callback);
	}

	public void disableNotifications(UUID serviceUuid, UUID characteristicUuid, @g0 final BleCallback<Void> callback) {
		BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid, callback);
		if (characteristic == null) return;
		enqueueRequest(b(characteristic).a(new no.nordicsemi.android.ble.b1.k() {
			@Override
			public void a(@g0 BluetoothDevice device) {
				// The notifier is dropped only on success. Listener lists are left untouched, so
				// they resume if notifications are enabled again.
				notifiers.remove(characteristic);
				callback.onResponse(null);
			}
		}), callback);
	}

	/**
	 * Only registers a local notifier, without sending a request or calling back. Returns false
	 * when the characteristic is not found.
	 */
	public boolean enableNotifications(UUID serviceUuid, UUID characteristicUuid) {
		BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, characteristicUuid);
		if (characteristic != null) {
			setupNotifier(characteristic);
			return true;
		}
		return false;
	}

	public void enableNotificationsWithCallback(UUID serviceUuid, UUID characteristicUuid, @g0 final BleCallback<Void> callback) {
		BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid, callback);
		if (characteristic == null) return;
		enqueueRequest(d(characteristic).a(new no.nordicsemi.android.ble.b1.k() {
			@Override
			public void a(@g0 BluetoothDevice device) {
				callback.onResponse(null);
			}
		}), callback);
	}

	public void readCharacteristic(UUID serviceUuid, UUID characteristicUuid, @g0 final BleCallback<byte[]> callback) {
		BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid, callback);
		if (characteristic == null) return;
		enqueueRequest(e(characteristic).b(new no.nordicsemi.android.ble.b1.c() {
			@Override
			public void a(@g0 BluetoothDevice device, @g0 Data data) {
				callback.onResponse(data.a());
			}
		}), callback);
	}

	/**
	 * At most one notifier per characteristic object, so repeated calls do nothing.
	 */
	void setupNotifier(@g0 BluetoothGattCharacteristic characteristic)
	{
		CharacteristicNotifier notifier = notifiers.get(characteristic);
		if (notifier == null) {
			notifier = new CharacteristicNotifier(characteristic);
			g(characteristic).a(notifier);
			notifiers.put(characteristic, notifier);
		}
	}

	private class CharacteristicNotifier implements no.nordicsemi.android.ble.b1.c {
		private final BluetoothGattCharacteristic characteristic;

		CharacteristicNotifier(BluetoothGattCharacteristic characteristic) {
			this.characteristic = characteristic;
		}

		@Override
		public void a(@g0 BluetoothDevice device, @g0 Data data) {
			List<BleCallback<byte[]>> listeners = notificationListeners.get(characteristic.getUuid());
			if (listeners != null) {
				// Iterates over a copy, so listeners may add or remove themselves during dispatch
				// without a ConcurrentModificationException.
				for (BleCallback<byte[]> callback: new ArrayList<>(listeners)) {
					callback.onResponse(data.a());
				}
			}
		}
	}

	/**
	 * The service argument is ignored. A callback already in the list, by equals, is not added
	 * twice.
	 */
	public void addNotificationListener(UUID service, UUID characteristic, @g0 BleCallback<byte[]> callback) {
		List<BleCallback<byte[]>> listeners = notificationListeners.get(characteristic);
		if (listeners == null) {
			listeners = new ArrayList<>();
			notificationListeners.put(characteristic, listeners);
		}
		if (!listeners.contains(callback)) {
			listeners.add(callback);
		}
	}

	public void removeNotificationListener(UUID service, UUID characteristic, @g0 BleCallback<byte[]> callback) {
		List<BleCallback<byte[]>> listeners = notificationListeners.get(characteristic);
		if (listeners != null) {
			// An emptied list stays in the map.
			listeners.remove(callback);
		}
	}



	public void writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] value, @g0 final BleCallback<Void> callback) {
		BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid, callback);
		if (characteristic == null) return;
		enqueueRequest(a(characteristic, value).a(new no.nordicsemi.android.ble.b1.k() {
			@Override
			public void a(@g0 BluetoothDevice device) {
				callback.onResponse(null);
			}
		}), callback);
	}
}
