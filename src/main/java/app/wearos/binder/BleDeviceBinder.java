/*
 * Connects to a BLE wearable by MAC, bonds it when the system does not report it bonded, then runs
 * the server-side bind through a wear.binding.DeviceBinder that shares the device's
 * DeviceConnection. bind wraps the caller's listener in a weak reference and drives connect, which
 * may go through createBond before bindToServer, and bindToServer may loop through BondWaiter
 * while bonding is still in progress. On success the binder releases its own resources and hands
 * over to the base class's onBindToServerSuccess. The MAC constructor builds a transport that
 * destroy stops; the device-model constructor reuses the model's session and leaves it running.
 */
package app.wearos.binder;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.miot.core.bluetooth.ble.callback.ConnectListener;
import com.xiaomi.miot.core.bluetooth.ble.callback.ConnectResultListener;
import com.xiaomi.miot.core.bluetooth.ble.response.BleCallback;
import com.xiaomi.miot.core.config.model.ProductModel.PrivateUUID;
import com.xiaomi.wearable.common.device.model.ble.BondWaiter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.core.log.Logger2;
import app.bluetooth.core.BleBridge;
import app.bluetooth.core.BleUtils;
import device.base.DeviceModel2;
import app.prefs.UserInfoManager;
import wear.binding.DeviceBinder;
import app.wear.transport.BleTransport;
import app.wear.transport.DeviceConnection;

public class BleDeviceBinder extends BaseDeviceBinder {
    private static final String LOG_TAG = "|BLE|BINDER|";

    /**
     * Replaced on every bindToServer attempt; lets a failed server bind wait for bonding still in
     * progress before it retries.
     */
    private BondWaiter bondWaiter;

    private String mac;
    private String bleName;
    private PrivateUUID privateUuid;
    private DeviceConnection gattSession;
    /**
     * Null when no user ID existed at construction, or after destroy; bindToServer then returns,
     * so no ready or error callback reaches the listener.
     */
    private DeviceBinder bindClient;

    /**
     * New bind: rebind is false, bleName stays null until setBleName, and destroy stops the
     * transport built here.
     */
    public BleDeviceBinder(String mac, PrivateUUID privateUUIDInfo) {
        super(false);
        this.mac = mac;
        this.privateUuid = privateUUIDInfo;

        gattSession = new BleTransport(null, mac, privateUUIDInfo);

        String userId = UserInfoManager.getInstance().getUserId();
        if (userId != null) {
            bindClient = new DeviceBinder(userId, gattSession);
        }
    }

    /**
     * Rebind of a known device: name, private UUIDs and the existing session come from the model,
     * and destroy leaves that session running.
     */
    public BleDeviceBinder(DeviceModel2 device) {
        super(true);
        this.mac = device.getMac();
        this.bleName = device.getName();
        this.privateUuid = device.getPrivateUuid();
        this.gattSession = device.getSession();

        String userId = UserInfoManager.getInstance().getUserId();
        if (userId != null) {
            bindClient = new DeviceBinder(userId, gattSession);
        }
    }

    private void stopDiscovery() {
        // Calls startDiscovery and cancels only when that call returned true; any exception,
        // including one from a null adapter, is printed and swallowed.
        BluetoothAdapter blueAdp = BluetoothAdapter.getDefaultAdapter();
        try {
            boolean result = blueAdp.startDiscovery();
            if (result) {
                blueAdp.cancelDiscovery();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the service and characteristic pairs passed to connectWithOptions, pairing the one
     * service UUID with each non-empty characteristic string in the fixed order TX, RX, fitness,
     * voice, mass, OTA TX, OTA RX. For example, a service with only protoTX and protoRX set yields
     * two pairs. Null is returned when privateUuid or its service is missing or no characteristic
     * is set; a malformed string makes UUID.fromString throw IllegalArgumentException.
     */
    private List<Pair<UUID, UUID>> getUuidPairs() {
        PrivateUUID uuidSet = privateUuid;
        List<Pair<UUID, UUID>> uuidPairs = null;
        if (uuidSet != null && !TextUtils.isEmpty(uuidSet.service)) {
            UUID serviceUuid = UUID.fromString(uuidSet.service);
            uuidPairs = new ArrayList<>();
            if (!TextUtils.isEmpty(uuidSet.protoTX)) {
                uuidPairs.add(new Pair<>(serviceUuid, UUID.fromString(uuidSet.protoTX)));
            }
            if (!TextUtils.isEmpty(uuidSet.protoRX)) {
                uuidPairs.add(new Pair<>(serviceUuid, UUID.fromString(uuidSet.protoRX)));
            }
            if (!TextUtils.isEmpty(uuidSet.fitness)) {
                uuidPairs.add(new Pair<>(serviceUuid, UUID.fromString(uuidSet.fitness)));
            }
            if (!TextUtils.isEmpty(uuidSet.voice)) {
                uuidPairs.add(new Pair<>(serviceUuid, UUID.fromString(uuidSet.voice)));
            }
            if (!TextUtils.isEmpty(uuidSet.mass)) {
                uuidPairs.add(new Pair<>(serviceUuid, UUID.fromString(uuidSet.mass)));
            }
            if (!TextUtils.isEmpty(uuidSet.otaTX)) {
                uuidPairs.add(new Pair<>(serviceUuid, UUID.fromString(uuidSet.otaTX)));
            }
            if (!TextUtils.isEmpty(uuidSet.otaRX)) {
                uuidPairs.add(new Pair<>(serviceUuid, UUID.fromString(uuidSet.otaRX)));
            }
            if (uuidPairs.isEmpty()) {
                uuidPairs = null;
            }
        }
        return uuidPairs;
    }


    private void connect(final ConnectResultListener listener) {
        stopDiscovery();
        Logger2.log(LOG_TAG + "start bindDevice connectBle");
        // bleName is null under the MAC constructor unless setBleName was called first.
        boolean is = BleUtils.isModelCompatible(bleName);
        BleBridge.getInstance().connectWithOptions(mac, false, is, getUuidPairs(), new BleCallback<BluetoothGatt>() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onFailure(int errorCode) {
                Logger2.log(String.format("%s start bindDevice connectBle failure errorCode=:%d", LOG_TAG, errorCode));
                if (listener != null) {
                    listener.onConnectFailure(errorCode);
                }
            }

            @Override
            public void onResponse(BluetoothGatt response) {

                // Null after destroy of a new bind, or when the device model had no session.
                if (gattSession != null) {
                    gattSession.onStart();
                }

                // A bonded device skips createBond and both paths report onConnectSuccess first.
                // With a null listener nothing runs after the connection, so no bond or server
                // bind is attempted.
                int bondState = BleUtils.getDeviceBondState(mac);
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    if (listener != null) {
                        listener.onConnectSuccess();
                        listener.onDisconnect();
                        bindToServer(listener);
                    }
                } else {
                    if (listener != null) {
                        listener.onConnectSuccess();
                        createBond(listener);
                    }
                }

            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void bindToServer(final ConnectResultListener listener) {
        if (bindClient == null) return;
        // A retry from waitBondResult re-enters here, so the previous waiter is reset before a
        // fresh one replaces it.
        if (bondWaiter != null) {
            bondWaiter.reset();
        }
        bondWaiter = new BondWaiter(mac);

        Logger2.log(String.format("%s bindToServer isRebind:%b", LOG_TAG, rebind));
        // The last argument is true for a new bind and false for a rebind. Result code 0 means
        // success; any other code either waits on bonding or goes to onError.
        bindClient.start(resultCode -> {
            if (listener == null) return;
            Logger2.log(String.format("%s bindToServer,resultCode:%d", LOG_TAG, resultCode));
            if (resultCode == 0) {
                if (bondWaiter != null) {
                    bondWaiter.reset();
                }
                listener.onReady();
            } else {
                // While bonding is in progress, the first action retries bindToServer with a fresh
                // waiter and the second reports the original code; otherwise the code is reported
                // at once.
                if (bondWaiter != null && bondWaiter.bondingInProgress) {
                    bondWaiter.waitBondResult(new io.reactivex.functions.Action() {
                        @Override
                        public void run() {
                            bindToServer(listener);
                        }
                    }, new io.reactivex.functions.Action() {
                        @Override
                        public void run() {
                            listener.onError(resultCode);
                        }
                    });
                } else {
                    if (bondWaiter != null) {
                        bondWaiter.reset();
                    }
                    listener.onError(resultCode);
                }
            }
        }, !rebind);
    }

    private void createBond(final ConnectResultListener listener) {

        // A bond failure is reported as onConnectRetry rather than onConnectFailure.
        BleBridge.getInstance().bond(mac, new BleCallback<Void>() {

            @SuppressLint("DefaultLocale")
            @Override
            public void onFailure(int errorCode) {
                Logger2.log(String.format("%s createBond onFailed:%d", LOG_TAG, errorCode));
                if (listener != null) {
                    listener.onConnectRetry(errorCode);
                }
            }

            @Override
            public void onResponse(Void response) {
                Logger2.log(String.format("%s createBond success", LOG_TAG));
                if (listener != null) {
                    listener.onDisconnect();
                    bindToServer(listener);
                }
            }
        });
    }

    @Override
    public void bind(final WeakReference<ConnectResultListener> ref) {
        connect(new ConnectResultListener() {
            @Override
            public void onConnectPrepare() {

            }

            @Override
            public void onConnectSuccess() {
                if (ref != null) {
                    ConnectListener connectListener = ref.get();
                    if (connectListener != null) {
                        connectListener.onConnectSuccess();
                    }
                }
            }

            @Override
            public void onConnectFailure(int errorCode) {
                if (ref != null) {
                    ConnectListener connectListener = ref.get();
                    if (connectListener != null) {
                        connectListener.onConnectFailure(errorCode);
                    }
                }
            }

            @Override
            public void onConnectRetry(int errorCode) {
                if (ref != null) {
                    ConnectListener connectListener = ref.get();
                    if (connectListener != null) {
                        connectListener.onConnectRetry(errorCode);
                    }
                }
            }

            @Override
            public void onReady() {
                // destroy must come before onBindToServerSuccess because it disposes the base
                // class's request; called afterwards it would cancel the device-list request
                // started there. It also cancels the bind client and, for a new bind, stops the
                // transport.
                BleDeviceBinder.this.destroy();
                if (ref != null) {
                    ConnectResultListener resultListener = ref.get();
                    if (resultListener != null) {
                        resultListener.onReady();
                    }
                }
                // Runs even when the caller's listener has been collected, so the device-list
                // refresh still happens.
                onBindToServerSuccess(mac);
            }

            @Override
            public void onDisconnect() {
                if (ref != null) {
                    ConnectListener connectListener = ref.get();
                    if (connectListener != null) {
                        connectListener.onDisconnect();
                    }
                }
            }

            @Override
            public void onError(int error) {
                if (ref != null) {
                    ConnectResultListener connectListener = ref.get();
                    if (connectListener != null) {
                        connectListener.onError(error);
                    }
                }
            }
        });
    }


    /**
     * Must be called before bind to affect the compatibility flag that connect derives from the
     * name.
     */
    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    @Override
    public void destroy() {
        // Releases the base request, then the bind client, the transport for new binds only, and
        // the bond waiter; the fields are nulled so a later bindToServer returns at once.
        super.destroy();
        if (bindClient != null) {
            bindClient.cancel();
            bindClient = null;
        }

        if (!rebind) {
            if (gattSession != null) {
                gattSession.onStop();
                gattSession = null;
            }
        }

        if (bondWaiter != null) {
            bondWaiter.reset();
            bondWaiter = null;
        }
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

}
