/*
 * Wraps Android BLE scanning, GATT connections and bonding behind one process-wide instance, which
 * initialize must create before getInstance is used. Scans run one at a time with no platform
 * filters. Each connectable result is matched against the caller's filters on a single worker
 * thread, and the first hit is posted to the main thread. A scan ends after 30 seconds or on
 * failure. Each address gets one GATT manager, created by the first connect call and reused by
 * every later read, write, notification, bond or disconnect call. All managers share one
 * connection callback that fans bond and connection events out to per-address listener lists,
 * while a broadcast receiver forwards adapter on and off changes.
 */
package app.bluetooth.core;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log2.BleLogger;

import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.miot.core.bluetooth.ble.BleOperation;
import com.xiaomi.miot.core.bluetooth.ble.callback.ConnectListener;
import com.xiaomi.miot.core.bluetooth.ble.callback.ConnectResultListener;
import com.xiaomi.miot.core.bluetooth.ble.callback.DeviceScanListener;
import com.xiaomi.miot.core.bluetooth.ble.filter.AddressFilter;
import com.xiaomi.miot.core.bluetooth.ble.filter.NameFilter;
import com.xiaomi.miot.core.bluetooth.ble.filter.ProductFilter;
import com.xiaomi.miot.core.bluetooth.ble.filter.ScanFilter;
import com.xiaomi.miot.core.bluetooth.ble.gatt.AutoNotifyBleManager;
import com.xiaomi.miot.core.bluetooth.ble.gatt.BaseBleManager;
import com.xiaomi.miot.core.bluetooth.ble.gatt.ConnectionListener;
import com.xiaomi.miot.core.bluetooth.ble.gatt.ServiceBleManager;
import com.xiaomi.miot.core.bluetooth.ble.handshake.Authenticator;
import com.xiaomi.miot.core.bluetooth.ble.handshake.KeyExchangeAuthenticator;
import com.xiaomi.miot.core.bluetooth.ble.handshake2.Handshake;
import com.xiaomi.miot.core.bluetooth.ble.handshake2.SecureHandshake;
import com.xiaomi.miot.core.bluetooth.ble.response.BleCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BleBridge {
    @SuppressLint("StaticFieldLeak")
    private static BleBridge instance;
    private final Context context;
    private final Handler handler;
    /**
     * A single thread, so filter matching for scan results runs one at a time and in arrival
     * order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Non-null only while a scan is running; stopScan uses it to stop the scanner and then clears
     * it.
     */
    private ScanCallback scanCallback;
    /**
     * Timeout task posted on the main handler; it is kept so stopScan can cancel it when the scan
     * ends early.
     */
    private Runnable stopScanTask;
    /**
     * One manager per address string as the caller passes it. The first connect or
     * connectWithOptions call decides the manager type, and nothing in this class removes an
     * entry.
     */
    private Map<String, BaseBleManager> gattClients = new HashMap<String, BaseBleManager>();
    private List<AdapterStateListener> adapterListeners = new ArrayList<AdapterStateListener>();
    /**
     * Listener lists keyed by address; a list emptied by removals stays in the map.
     */
    private Map<String, List<BondStateListener>> bondListeners = new HashMap<String, List<BondStateListener>>();
    private Map<String, List<ConnectionStateListener>> connectionListeners = new HashMap<String, List<ConnectionStateListener>>();
    private final BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as STATE_OFF.
            int adapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            // Only the final ON and OFF states are forwarded; turning-on and turning-off
            // broadcasts are dropped.
            if ((adapterState == BluetoothAdapter.STATE_ON || adapterState == BluetoothAdapter.STATE_OFF) && !BleBridge.this.adapterListeners.isEmpty()) {
                // Iterating a copy lets a listener add or remove itself during the callback
                // without a ConcurrentModificationException.
                List<AdapterStateListener> listenersList = new ArrayList<AdapterStateListener>(BleBridge.this.adapterListeners);
                for (AdapterStateListener listener : listenersList) {
                    listener.onAdapterStateChanged(adapterState);
                }
            }

        }
    };
    /**
     * Shared by every manager this bridge creates. It turns each manager event into a platform
     * bond or connection state and calls the listeners registered for that address.
     */
    private final ConnectionListener gattCallback = new ConnectionListener() {
        private void notifyBondState(String mac, int bondState) {
            // Addresses with no list are skipped; the copy rule of the adapter receiver applies
            // here too.
            List<BondStateListener> listeners = BleBridge.this.bondListeners.get(mac);
            if (listeners != null) {
                List<BondStateListener> listenersList = new ArrayList<BondStateListener>(listeners);
                for (BondStateListener listener : listenersList) {
                    listener.onBondStateChanged(mac, bondState);
                }
            }

        }

        private void notifyConnectionState(String address, int connectionState) {
            List<ConnectionStateListener> listeners = BleBridge.this.connectionListeners.get(address);
            if (listeners != null) {
                List<ConnectionStateListener> listenersList = new ArrayList<ConnectionStateListener>(listeners);
                for (ConnectionStateListener listener : listenersList) {
                    listener.onConnectionStateChanged(address, connectionState);
                }
            }

        }

        @Override
        public void onBondingFailed(String address) {
            // Failed bonding is reported as BOND_NONE (10), which bond() treats as failure.
            this.notifyBondState(address, BluetoothDevice.BOND_NONE);
        }

        @Override
        public void onBonded(String address) {
            this.notifyBondState(address, BluetoothDevice.BOND_BONDED);
        }

        @Override
        public void onBondingRequired(String address) {
            // Reported as BOND_BONDING (11), which bond() ignores while it waits for a final
            // state.
            this.notifyBondState(address, BluetoothDevice.BOND_BONDING);
        }

        @Override
        public void onDeviceConnected(String address) {
            this.notifyConnectionState(address, BluetoothProfile.STATE_CONNECTED);
        }

        @Override
        public void onDeviceDisconnected(String address) {
            this.notifyConnectionState(address, BluetoothProfile.STATE_DISCONNECTED);
        }
    };

    /**
     * Private, so initialize is the only way in. The main-looper handler makes scan results and
     * the scan timeout run on the main thread. The receiver is registered here, so adapter changes
     * are forwarded from construction on.
     */
    private BleBridge(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.context.registerReceiver(this.adapterStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Must run exactly once before getInstance. A second call throws instead of replacing the
     * bridge, so its receiver and managers are not duplicated.
     */
    public static synchronized void initialize(@NonNull Context context, BleLogger.Printer printer) {
        if (instance != null) {
            throw new IllegalStateException("bridge singleton instance already exists");
        } else {
            instance = new BleBridge(context);
            BleLogger.setPrinter(printer);
        }
    }

    /**
     * Throws until initialize has run.
     */
    public static synchronized BleBridge getInstance() {
        if (instance == null) {
            throw new IllegalStateException("bridge has not initialized");
        } else {
            return instance;
        }
    }

    private void scanForFilter(@NonNull ScanFilter filter, @NonNull DeviceScanListener listener) {
        this.startScan(Collections.singletonList(filter), listener);
    }

    // matches the result on the worker thread and reports the first hit on the main thread
    private void dispatchScanResult(@NonNull final List<ScanFilter> filters, @NonNull final ScanResult result, @NonNull final DeviceScanListener listener) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Filters are tried in list order and the loop stops at the first match, so one
                // advertisement is reported at most once even when several filters accept it.
                for (ScanFilter filter : filters) {
                    final BleDevice device = filter.match(result);
                    if (device != null) {
                        BleBridge.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDeviceFound(device);
                            }
                        });
                        break;
                    }
                }

            }
        });
    }

    /**
     * Any running scan is stopped first, so only one scan and one timeout are active, and the
     * earlier listener does not get onStop.
     */
    private void startScan(@NonNull final List<ScanFilter> filters, @NonNull final DeviceScanListener listener) {
        this.stopScan();
        if (!BleUtils.isBluetoothOn()) {
            // With Bluetooth off the caller gets -1 at once, and no scan or timeout is started.
            listener.onScanError(-1);
        } else {
            this.scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, @NonNull ScanResult result) {
                    // Only connectable advertisements reach the filters.
                    if (result.isConnectable()) {
                        BleBridge.this.dispatchScanResult(filters, result, listener);
                    }

                }

                @Override
                public void onScanFailed(int errorCode) {
                    listener.onScanError(errorCode);
                    // stopScan also cancels the timeout, so after a failure onStop is not called
                    // for this scan.
                    BleBridge.this.stopScan();
                }
            };
            this.stopScanTask = new Runnable() {
                @Override
                public void run() {
                    // Cleared first so the stopScan call below does not try to cancel the task
                    // that is already running.
                    BleBridge.this.stopScanTask = null;
                    listener.onStop();
                    BleBridge.this.stopScan();
                }
            };
            // No platform filters are passed, so every advertisement comes back and matching
            // happens in dispatchScanResult. Scan mode 2 is low latency, and setLegacy(false) lets
            // extended advertisements through as well.
            BluetoothLeScannerCompat.getScanner().startScan((List)null, (new ScanSettings.Builder()).setLegacy(false).setScanMode(2).build(), this.scanCallback);
            // the scan is stopped after 30 seconds
            this.handler.postDelayed(this.stopScanTask, 30000L);
        }
    }

    // reports -1 to the callback when no manager exists for the address
    private BaseBleManager requireGattClient(String address, @NonNull BleCallback<?> resultCallback) {
        // A null return means the callback already got -1, so each caller goes on only when a
        // manager comes back.
        BaseBleManager bleManager = this.gattClients.get(address);
        if (bleManager != null) {
            return bleManager;
        } else {
            resultCallback.onFailure(-1);
            return null;
        }
    }

    public BleOperation createRequest(int type, String mac, String keyHex, ConnectListener connectListener) {
        // The key arrives as hex text and is decoded to raw bytes for the key-exchange
        // authenticator.
        byte[] authKey = ByteUtils.hexToBytes(keyHex);
        Authenticator authenticator = new KeyExchangeAuthenticator(type, mac, authKey);
        // This overload starts connecting before it returns, so the returned operation is already
        // running.
        authenticator.connect(connectListener);
        return authenticator;
    }

    /**
     * Chosen over the other overload by the listener type, so a bare null listener would make the
     * call ambiguous and fail to compile. Unlike the other overload, this one only attaches the
     * listener and does not start the handshake.
     */
    public BleOperation createRequest(int handshakeType, String mac, String authToken, ConnectResultListener cloudConnectListener) {
        Handshake handshake = new SecureHandshake(handshakeType, mac, authToken);
        handshake.setListener(cloudConnectListener);
        return handshake;
    }

    public BaseBleManager getGattClient(String address) {
        // Returns null for an unknown address instead of reporting a failure.
        return (BaseBleManager)this.gattClients.get(address);
    }

    public Set<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns null rather than an empty set when the device has no Bluetooth adapter.
        return adapter != null ? adapter.getBondedDevices() : null;
    }

    public void scanByAddress(@NonNull String address, @NonNull DeviceScanListener listener) {
        this.scanForFilter(new AddressFilter(address), listener);
    }

    public void connect(String address, @NonNull BleCallback<BluetoothGatt> resultCallback) {
        // Reuses any manager already stored for the address, even one created by
        // connectWithOptions. Only a new address gets a ServiceBleManager, and the connection is
        // always requested with autoConnect false.
        BaseBleManager bleManager = (BaseBleManager)this.gattClients.get(address);
        if (bleManager == null) {
            // The manager gets the shared gattCallback, so its bond and connection events reach
            // the listeners keyed by this address.
            bleManager = new ServiceBleManager(this.context, this.gattCallback);
            this.gattClients.put(address, (BaseBleManager) bleManager);
        }

        ((BaseBleManager)bleManager).connect(address, false, resultCallback);
    }

    public void writeCharacteristic(String address, UUID serviceUuid, UUID characteristicUuid, byte[] value, @NonNull BleCallback<Void> writeCallback) {
        // An unknown address is answered with -1 by requireGattClient, and nothing is written.
        BaseBleManager bleManager = this.requireGattClient(address, writeCallback);
        if (bleManager != null) {
            bleManager.writeCharacteristic(serviceUuid, characteristicUuid, value, writeCallback);
        }

    }

    public void addBondListener(String address, @NonNull BondStateListener listener) {
        List<BondStateListener> listeners = this.bondListeners.get(address);
        if (listeners == null) {
            listeners = new ArrayList<BondStateListener>();
            this.bondListeners.put(address, (List<BondStateListener>) listeners);
        }

        // Duplicate registrations are ignored by the listener's equals, so one listener is called
        // once per event.
        if (!((List)listeners).contains(listener)) {
            ((List)listeners).add(listener);
        }

    }

    public void addConnectionListener(String address, @NonNull ConnectionStateListener listener) {
        List<ConnectionStateListener> listeners = this.connectionListeners.get(address);
        if (listeners == null) {
            listeners = new ArrayList<ConnectionStateListener>();
            this.connectionListeners.put(address, (List<ConnectionStateListener>) listeners);
        }

        if (!((List)listeners).contains(listener)) {
            ((List)listeners).add(listener);
        }

    }

    public void connectWithServices(String address, boolean autoConnect, @Nullable List<Pair<UUID, UUID>> servicesBlackList, @NonNull BleCallback<BluetoothGatt> resultCallback) {
        // Shorthand for connectWithOptions with auto-notify enabled.
        this.connectWithOptions(address, autoConnect, true, servicesBlackList, resultCallback);
    }

    public void connectWithOptions(String address, boolean autoConnect, boolean autoNotifyEnabled, @Nullable List<Pair<UUID, UUID>> servicesBlackList, @NonNull BleCallback<BluetoothGatt> resultCallback) {
        // If the address already has a manager, the autoNotify flag and blacklist given here are
        // ignored, and the stored manager connects with its original settings. Only autoConnect is
        // passed on.
        BaseBleManager bleManager = (BaseBleManager)this.gattClients.get(address);
        if (bleManager == null) {
            bleManager = new AutoNotifyBleManager(this.context, this.gattCallback, autoNotifyEnabled, servicesBlackList);
            this.gattClients.put(address, (BaseBleManager) bleManager);
        }

        ((BaseBleManager)bleManager).connect(address, autoConnect, resultCallback);
    }

    public void scanByServiceIds(@Nullable List<Integer> serviceIds, @NonNull DeviceScanListener listener) {
        this.scanForFilter(new ProductFilter(serviceIds), listener);
    }

    public void scanByNameAndServiceIds(@NonNull List<String> names, @Nullable List<Integer> serviceIds, @NonNull DeviceScanListener listener) {
        // The name filter comes first, so a result that matches both is reported through the name
        // filter's device, and the product filter is not tried.
        ArrayList filters = new ArrayList(2);
        filters.add(new NameFilter(names));
        filters.add(new ProductFilter(serviceIds));
        this.startScan(filters, listener);
    }

    public void addAdapterListener(@NonNull AdapterStateListener listener) {
        // Same duplicate rule as the per-address listener lists.
        if (!this.adapterListeners.contains(listener)) {
            this.adapterListeners.add(listener);
        }

    }

    public boolean enableNotifications(String address, UUID serviceUuid, UUID characteristicUuid) {
        BaseBleManager bleManager = this.getGattClient(address);
        // False when no manager exists; otherwise the manager's own answer is returned.
        return bleManager != null ? bleManager.enableNotifications(serviceUuid, characteristicUuid) : false;
    }

    public boolean addNotificationListener(String address, UUID serviceUuid, UUID characteristicUuid, @NonNull BleCallback<byte[]> valueCallback) {
        BaseBleManager bleManager = this.getGattClient(address);
        // Returns false instead of failing the callback when the address has no manager.
        if (bleManager != null) {
            bleManager.addNotificationListener(serviceUuid, characteristicUuid, valueCallback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drops every notification listener of the characteristic; nothing happens when the address
     * has no manager.
     */
    public void clearNotifyListeners(String address, UUID serviceUuid, UUID characteristicUuid) {
        BaseBleManager bleManager = this.getGattClient(address);
        if (bleManager != null) {
            bleManager.clearNotificationListeners(serviceUuid, characteristicUuid);
        }
    }

    public int getMtu(String address) {
        BaseBleManager bleManager = (BaseBleManager)this.gattClients.get(address);
        // 23, the default BLE ATT MTU, is returned when the address has no manager.
        return bleManager != null ? bleManager.getConnectionStatus() : 23;
    }

    /**
     * Does nothing when no scan is running, so startScan can always call it first.
     */
    public void stopScan() {
        if (this.scanCallback != null) {
            // The scanner is told to stop only while the adapter is on. The callback is cleared in
            // both cases, so a later startScan begins fresh.
            if (BleUtils.isBluetoothOn()) {
                BluetoothLeScannerCompat.getScanner().stopScan(this.scanCallback);
            }

            this.scanCallback = null;
        }

        if (this.stopScanTask != null) {
            // Cancelling keeps the old timeout from calling onStop and stopScan during a later
            // scan.
            this.handler.removeCallbacks(this.stopScanTask);
            this.stopScanTask = null;
        }

    }

    public void disconnect(String address, @NonNull BleCallback<Void> resultCallback) {
        BaseBleManager bleManager = this.requireGattClient(address, resultCallback);
        if (bleManager != null) {
            bleManager.disconnect(resultCallback);
        }

    }

    public void unsubscribeCharacteristic(String address, UUID serviceUuid, UUID characteristicUuid, @NonNull BleCallback<Void> resultCallback) {
        BaseBleManager bleManager = this.requireGattClient(address, resultCallback);
        if (bleManager != null) {
            bleManager.disableNotifications(serviceUuid, characteristicUuid, resultCallback);
        }

    }

    public void removeBondListener(String address, @NonNull BondStateListener listener) {
        List<BondStateListener> listeners = this.bondListeners.get(address);
        // Removing an unregistered listener, or one for an unknown address, does nothing.
        if (listeners != null) {
            ((List)listeners).remove(listener);
        }

    }

    public void removeConnectionListener(String address, @NonNull ConnectionStateListener listener) {
        List<ConnectionStateListener> listeners = this.connectionListeners.get(address);
        if (listeners != null) {
            ((List)listeners).remove(listener);
        }

    }

    public void scanByName(@NonNull List<String> names, @NonNull DeviceScanListener listener) {
        this.scanForFilter(new NameFilter(names), listener);
    }

    public void removeAdapterListener(@NonNull AdapterStateListener listener) {
        this.adapterListeners.remove(listener);
    }

    public void close(String address, @NonNull BleCallback<Void> resultCallback) {
        // Takes the same path as disconnect: the manager's disconnect is called, and the manager
        // stays stored for the address.
        BaseBleManager bleManager = this.requireGattClient(address, resultCallback);
        if (bleManager != null) {
            bleManager.disconnect(resultCallback);
        }

    }

    public void enableNotification(String address, UUID serviceUuid, UUID characteristicUuid, @NonNull BleCallback<Void> resultCallback) {
        BaseBleManager bleManager = this.requireGattClient(address, resultCallback);
        if (bleManager != null) {
            bleManager.enableNotificationsWithCallback(serviceUuid, characteristicUuid, resultCallback);
        }

    }

    public void removeBond(String address, @NonNull BleCallback<Void> resultCallback) {
        // Bond removal goes through the address's manager, so an address never connected here gets
        // -1.
        BaseBleManager bleManager = this.requireGattClient(address, resultCallback);
        if (bleManager != null) {
            bleManager.removeBond(resultCallback);
        }

    }

    public void readCharacteristic(String address, UUID serviceUuid, UUID characteristicUuid, @NonNull BleCallback<byte[]> resultCallback) {
        BaseBleManager bleManager = this.requireGattClient(address, resultCallback);
        if (bleManager != null) {
            bleManager.readCharacteristic(serviceUuid, characteristicUuid, resultCallback);
        }

    }

    public boolean writeDescriptor(String address, UUID serviceUuid, UUID characteristicUuid, @NonNull BleCallback<byte[]> resultCallback) {
        BaseBleManager bleManager = this.getGattClient(address);
        // Returns false and leaves the callback uncalled when the address has no manager.
        if (bleManager != null) {
            bleManager.removeNotificationListener(serviceUuid, characteristicUuid, resultCallback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bonds with the device and answers once: at once when it is already bonded, else when this
     * bridge reports the device bonded (12) or the bonding failed (10) for the address.
     */
    public void bond(String address, @NonNull BleCallback<Void> callback) {
        // An existing bond is answered at once, without registering a listener or calling
        // createBond.
        if (BleUtils.getDeviceBondState(address) == BluetoothDevice.BOND_BONDED) {
            callback.onResponse(null);
            return;
        }
        BondStateListener listener = new BondStateListener() {
            @Override
            public void onBondStateChanged(String mac, int bondState) {
                // BOND_BONDING (11) is skipped, so the callback fires only on a final state.
                if (bondState != BluetoothDevice.BOND_BONDED && bondState != BluetoothDevice.BOND_NONE) {
                    return;
                }
                // Removing itself before answering keeps the callback to one call, even if more
                // bond events arrive.
                removeBondListener(address, this);
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    callback.onResponse(null);
                } else {
                    callback.onFailure(bondState);
                }
            }
        };
        // Added before createBond so an event raised during the call is not missed. Bond listeners
        // fire only through the shared gattCallback, so the answer depends on a manager for this
        // address reporting bond events.
        addBondListener(address, listener);
        if (!BleUtils.createBond(address)) {
            // A refused createBond removes the listener and fails with code 11.
            removeBondListener(address, listener);
            callback.onFailure(11);
        }
    }
}
