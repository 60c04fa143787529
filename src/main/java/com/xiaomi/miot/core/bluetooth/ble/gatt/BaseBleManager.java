/*
 * Wraps the Nordic BLE manager so that callers can connect, bond, read, write and subscribe by
 * service and characteristic UUID. Results come back through BleCallback, and connection and bond
 * events go to a ConnectionListener keyed by device address. The gatt field is set during the
 * service check and cleared on invalidation, and every UUID lookup depends on it, so an operation
 * run before service discovery fails with an error code. Incoming notifications pass through one
 * CharacteristicNotifier per characteristic, which fans the bytes out to listeners registered by
 * characteristic UUID. Listeners survive reconnects, while notifiers are dropped.
 */
package com.xiaomi.miot.core.bluetooth.ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.IntRange;

import app.log2.BleLogger;

import com.xiaomi.miot.core.bluetooth.ble.response.BleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.BleManagerCallbacks;
import no.nordicsemi.android.ble.LegacyBleManager;
import no.nordicsemi.android.ble.Request;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;

public abstract class BaseBleManager extends LegacyBleManager<BleManagerCallbacks>
{
	private static final String LOG_TAG = "BleManager";
	/**
	 * Set only in GattCallback.isRequiredServiceSupported and nulled in onServicesInvalidated;
	 * while it is null every characteristic lookup returns null.
	 */
	protected BluetoothGatt gatt;
	/**
	 * One notifier per characteristic object, so the library callback is registered once; cleared
	 * on invalidation because those objects belong to the old services.
	 */
	private Map<BluetoothGattCharacteristic, CharacteristicNotifier> notifiers = new HashMap<>();
	/**
	 * Keyed by characteristic UUID alone, so the same characteristic UUID under two services
	 * shares one list; onServicesInvalidated leaves it untouched, so listeners outlive reconnects.
	 */
	private Map<UUID, List<BleCallback<byte[]>>> notificationListeners = new HashMap<>();
	private final ConnectionListener callback;

	/**
	 * Forwards the bond, connect and disconnect events to the ConnectionListener by address and
	 * ignores the rest; a subclass overriding a CallSuper method must call super or the listener
	 * misses that event.
	 */
	protected class BleCallbackAdapter implements BleManagerCallbacks
	{
		@Override
		@androidx.annotation.CallSuper
		public void onDeviceReady(@NonNull BluetoothDevice device)
		{
		}

		@Override
		@Deprecated
		public void onBatteryValueReceived(@NonNull BluetoothDevice device, @IntRange(from=0L, to=0x64L) int requestProgress)
		{
			BleManagerCallbacks.super.onBatteryValueReceived(device, requestProgress);
		}

		@Override
		@androidx.annotation.CallSuper
		public void onError(@NonNull BluetoothDevice device, @NonNull String requestName, int status)
		{

		}

		@Override
		@androidx.annotation.CallSuper
		public void onServicesDiscovered(@NonNull BluetoothDevice device, boolean paired)
		{

		}

		@Override
		@androidx.annotation.CallSuper
		public void onDeviceConnecting(@NonNull BluetoothDevice device)
		{

		}

		@Override
		@androidx.annotation.CallSuper
		public void onBondingFailed(@NonNull BluetoothDevice device)
		{
			callback.onBondingFailed(device.getAddress());
		}

		@Override
		@androidx.annotation.CallSuper
		public void onDeviceConnected(@NonNull BluetoothDevice device)
		{
			callback.onDeviceConnected(device.getAddress());
		}

		@Override
		@androidx.annotation.CallSuper
		public void onBondingRequired(@NonNull BluetoothDevice device)
		{
			callback.onBondingRequired(device.getAddress());
		}

		@Override
		@Deprecated
		public boolean shouldEnableBatteryLevelNotifications(@NonNull BluetoothDevice device)
		{
			return BleManagerCallbacks.super.shouldEnableBatteryLevelNotifications(device);
		}

		@Override
		@androidx.annotation.CallSuper
		public void onLinkLossOccurred(@NonNull BluetoothDevice device)
		{
			// Both this method and onDeviceDisconnected report onDeviceDisconnected, so the listener cannot tell the
			// two events apart.
			callback.onDeviceDisconnected(device.getAddress());
		}

		@Override
		@androidx.annotation.CallSuper
		public void onDeviceDisconnected(@NonNull BluetoothDevice device)
		{
			callback.onDeviceDisconnected(device.getAddress());
		}

		@Override
		@androidx.annotation.CallSuper
		public void onDeviceNotSupported(@NonNull BluetoothDevice device)
		{

		}

		@Override
		@androidx.annotation.CallSuper
		public void onDeviceDisconnecting(@NonNull BluetoothDevice device)
		{

		}

		@Override
		@androidx.annotation.CallSuper
		public void onBonded(@NonNull BluetoothDevice device)
		{
			callback.onBonded(device.getAddress());
		}
	}

	/**
	 * A subclass must call super in isRequiredServiceSupported so that gatt is stored before it
	 * looks up any characteristics.
	 */
	protected class GattCallback extends BleManager.BleManagerGattCallback
	{
		@Override
		@androidx.annotation.CallSuper
		protected void onServicesInvalidated()
		{
			gatt = null;
			notifiers.clear();
		}

		@Override
		@androidx.annotation.CallSuper
		protected boolean isRequiredServiceSupported(@NonNull BluetoothGatt gatt)
		{
			// Returning true accepts any device, which leaves service checks to the subclasses.
			BaseBleManager.this.gatt = gatt;
			return true;
		}
	}

	/**
	 * Passes the library's failure status straight to BleCallback.onFailure.
	 */
	private static class FailureCallbackAdapter implements FailCallback
	{
		private BleCallback callback;

		FailureCallbackAdapter(@NonNull BleCallback callback)
		{
			this.callback = callback;
		}

		@Override
		public void onRequestFailed(@NonNull BluetoothDevice device, int status)
		{
			callback.onFailure(status);
		}
	}

	public BaseBleManager(@NonNull final Context context, @NonNull final ConnectionListener callback)
	{
		super(context);
		this.callback = callback;
		// Runs inside the super constructor chain, so a subclass's createCallback executes before
		// that subclass's own fields are assigned.
		setGattCallbacks(createCallback());
	}

	@NonNull
	protected abstract BleManagerCallbacks createCallback();

	public int getConnectionStatus()
	{
		// The link's MTU (BleBridge.getMtu reads it, 23 when there is no manager).
		return getMtu();
	}

	/**
	 * Returns null when gatt is not set, when the service is absent, or when the characteristic is
	 * absent.
	 */
	BluetoothGattCharacteristic getCharacteristic(UUID service, UUID characteristicUuid)
	{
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

	@Override
	public void log(int priority, @NonNull String message)
	{
		// ERROR and ASSERT both go to error; VERBOSE, DEBUG and any other priority go to debug.
		switch(priority)
		{
			case Log.INFO:
				BleLogger.info(LOG_TAG, message);
				break;
			case Log.WARN:
				BleLogger.warn(LOG_TAG, message);
				break;
			case Log.ERROR:
			case Log.ASSERT:
				BleLogger.error(LOG_TAG, message);
				break;
			default:
				BleLogger.debug(LOG_TAG, message);
				break;
		}
	}

	// Reports -3 or -1 to the callback when the characteristic cannot be found
	private BluetoothGattCharacteristic findCharacteristic(UUID serviceUuid, UUID characteristicUuid, @NonNull BleCallback<?> bleCallback) {
		BluetoothGattCharacteristic characteristic = getCharacteristic(serviceUuid, characteristicUuid);
		if (characteristic != null) return characteristic;
		// isConnected picks the code: -1 when there is no link, -3 when connected but the
		// characteristic is not found.
		bleCallback.onFailure(isConnected() ? -3 : -1);
		return null;
	}

	private void enqueueRequest(@NonNull Request request, @NonNull BleCallback<?> bleCallback)
	{
		// Attaching the fail callback before enqueue routes any request failure to the caller's
		// onFailure.
		request.fail(new FailureCallbackAdapter(bleCallback)).enqueue();
	}

	/**
	 * Turns a completed request with no payload into onResponse(null).
	 */
	protected class BleResponseCallback implements SuccessCallback {

		private final BleCallback<Void> callback;
		protected BleResponseCallback(@NonNull BleCallback<Void> callback) {
			this.callback = callback;
		}

		@Override
		public void onRequestCompleted(@NonNull BluetoothDevice device) {
			callback.onResponse(null);
		}
	}

	public void createBond(@NonNull final BleCallback<Void> callback)
	{
		enqueueRequest(createBond().done(new BleResponseCallback(callback)), callback);
	}

	public void removeBond(@NonNull final BleCallback<Void> callback)
	{
		enqueueRequest(removeBond().done(new BleResponseCallback(callback)), callback);
	}

	/**
	 * Resolves the address through the default adapter and retries the connect up to 3 times, 100
	 * ms apart; on success it hands back the gatt stored during the service check.
	 */
	public void connect(String address, boolean autoReconnect, @NonNull final BleCallback<BluetoothGatt> callback)
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter != null)
		{
			enqueueRequest(connect(adapter.getRemoteDevice(address)).useAutoConnect(autoReconnect).retry(3, 100).done(new SuccessCallback() {
				@Override
				public void onRequestCompleted(@NonNull BluetoothDevice device)
				{
					// Reads the field once, so the null check and onResponse see the same value.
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

	public void disconnect(@NonNull final BleCallback<Void> callback)
	{
		enqueueRequest(disconnect().done(new BleResponseCallback(callback)), callback);
	}

	/**
	 * On success it also drops the notifier, so a later setupNotifier creates and registers a new
	 * one; listeners stay registered.
	 */
	public void disableNotifications(UUID serviceUuid, UUID characteristicUuid, @NonNull final BleCallback<Void> callback) {
		BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid, callback);
		if (characteristic == null) return;
		enqueueRequest(disableNotifications(characteristic).done(new SuccessCallback() {
			@Override
			public void onRequestCompleted(@NonNull BluetoothDevice device) {
				notifiers.remove(characteristic);
				callback.onResponse(null);
			}
		}), callback);
	}

	/**
	 * Enqueues no request, so it only routes data that arrives; it returns false with no callback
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

	/**
	 * Enqueues the enable request but sets up no notifier, so data reaches listeners only after
	 * enableNotifications or setupNotifier has run for this characteristic.
	 */
	public void enableNotificationsWithCallback(UUID serviceUuid, UUID characteristicUuid, @NonNull final BleCallback<Void> callback) {
		BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid, callback);
		if (characteristic == null) return;
		enqueueRequest(enableNotifications(characteristic).done(new SuccessCallback() {
			@Override
			public void onRequestCompleted(@NonNull BluetoothDevice device) {
				callback.onResponse(null);
			}
		}), callback);
	}

	public void readCharacteristic(UUID serviceUuid, UUID characteristicUuid, @NonNull final BleCallback<byte[]> callback) {
		BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid, callback);
		if (characteristic == null) return;
		// Uses with() rather than done() so the read bytes reach onResponse.
		enqueueRequest(readCharacteristic(characteristic).with(new DataReceivedCallback() {
			@Override
			public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
				callback.onResponse(data.getValue());
			}
		}), callback);
	}

	/**
	 * A second call with the same characteristic object does nothing.
	 */
	void setupNotifier(@NonNull BluetoothGattCharacteristic characteristic)
	{
		CharacteristicNotifier notifier = notifiers.get(characteristic);
		if (notifier == null) {
			notifier = new CharacteristicNotifier(characteristic);
			setNotificationCallback(characteristic).with(notifier);
			notifiers.put(characteristic, notifier);
		}
	}

	private class CharacteristicNotifier implements DataReceivedCallback {
		private final BluetoothGattCharacteristic characteristic;

		CharacteristicNotifier(BluetoothGattCharacteristic characteristic) {
			this.characteristic = characteristic;
		}

		@Override
		public void onDataReceived(@NonNull BluetoothDevice device, @NonNull Data data) {
			// Listeners are looked up by UUID at delivery time, so listeners added after enabling
			// still receive data.
			List<BleCallback<byte[]>> listeners = notificationListeners.get(characteristic.getUuid());
			if (listeners != null) {
				// Iterating over a copy lets a listener remove itself or add others inside
				// onResponse.
				for (BleCallback<byte[]> callback: new ArrayList<>(listeners)) {
					callback.onResponse(data.getValue());
				}
			}
		}
	}

	/**
	 * The service argument is unused. A callback already in the list by equals is not added twice,
	 * and a list created here is never removed by removeNotificationListener, even when it becomes
	 * empty.
	 */
	public void addNotificationListener(UUID service, UUID characteristic, @NonNull BleCallback<byte[]> callback) {
		List<BleCallback<byte[]>> listeners = notificationListeners.get(characteristic);
		if (listeners == null) {
			listeners = new ArrayList<>();
			notificationListeners.put(characteristic, listeners);
		}
		if (!listeners.contains(callback)) {
			listeners.add(callback);
		}
	}

	/**
	 * Drops every listener of the characteristic; the service argument is ignored.
	 */
	public void clearNotificationListeners(UUID service, UUID characteristic) {
		notificationListeners.remove(characteristic);
	}

	/**
	 * The service argument is unused; removing a callback that is not registered does nothing.
	 */
	public void removeNotificationListener(UUID service, UUID characteristic, @NonNull BleCallback<byte[]> callback) {
		List<BleCallback<byte[]>> listeners = notificationListeners.get(characteristic);
		if (listeners != null) {
			listeners.remove(callback);
		}
	}



	public void writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] value, @NonNull final BleCallback<Void> callback) {
		BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid, callback);
		if (characteristic == null) return;
		enqueueRequest(writeCharacteristic(characteristic, value).done(new SuccessCallback() {
			@Override
			public void onRequestCompleted(@NonNull BluetoothDevice device) {
				callback.onResponse(null);
			}
		}), callback);
	}
}
