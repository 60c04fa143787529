/*
 * Manages device connections as one shared instance. connectDevice marks the device as connecting,
 * tells listeners a connect is starting, and calls device.connect. Its result goes to
 * handleConnectSuccess or handleConnectFailure. A failed BLE connection is handed to RetryManager
 * when bluetooth is on and autoReconnect is set, and RetryManager calls back into connectDevice.
 * Once register is called, bluetooth adapter changes also arrive here: turning bluetooth on
 * reconnects the current device, and turning it off stops retries. Connect status values used here
 * are 1 after a failure or close, 2 while connecting, 3 on success, and 4 as a state the closed
 * branch leaves alone.
 */
package app.device.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;

import androidx.annotation.NonNull;

import app.bluetooth.connect.DeviceManager;
import app.bluetooth.core.AdapterStateListener;
import app.bluetooth.core.BleBridge;
import app.bluetooth.core.BleUtils;
import app.core.log.Logger2;
import app.wearos.WearosDeviceModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.home.devices.ble.page.RetryManager;
import device.base.DeviceModel2;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * Self connection management
 */
public class DeviceConnectManager implements AdapterStateListener {

    public static final String TAG = "|DEVICE|CONNECT|";



    public static final int STATE_IDLE = 0;


    /**
     * Whether failed BLE connections are retried
     */
    private boolean autoReconnect = true;

    /**
     * Connection listener
     */
    private Set<DeviceConnectListener> listeners = new HashSet<>();

    /**
     * Connection retry
     */
    private RetryManager reconnectHelper;

    /**
     * Each retry works out connectLimit again through canAutoConnect, so a logout or a blocked
     * retry between attempts changes the next attempt.
     */
    private DeviceConnectManager() {
        //Connection retry management
        reconnectHelper = new RetryManager(device -> {
            Logger2.debug(TAG + " retryConnectHelper callback toConnectDevice");
            connectDevice(canAutoConnect(), device);
        });

    }

    /**
     * Leaves autoReconnect as set: a setAutoReconnect(false) holds until a user-initiated
     * startReconnect or setAutoReconnect(true).
     */
    private void connectDevice(boolean connectLimit, @NonNull DeviceModel2 device) {
        //The current status is Connected and will not be re-triggered
        if (device.isConnected()) {
            // An already connected device takes the success path, so retries stop and the EventBus
            // broadcast still goes out.
            Logger2.info(TAG + "connectDevice:status is already connected");
            handleConnectSuccess(device);
            return;
        }

        // The pause flag is only ever set here; stopRetry clears it.
        if (connectLimit) {
            reconnectHelper.setManual(true);
        }

        // Status 2 is set before connecting. handleConnectFailure later sets it to 1 and
        // handleConnectSuccess to 3.
        device.setConnectStatus(2);

        // Any pending retry wait is cancelled before this attempt starts.
        reconnectHelper.cancelWait();
        //Start connecting
        notifyConnectPrepare();

        device.connect(connectLimit, new ConnectCallback() {
            @Override
            public void onConnectSuccess() {
                handleConnectSuccess(device);
            }

            @Override
            public void onConnectFailure(int errorCode) {
                handleConnectFailure(device, errorCode);
            }
        });
    }

    private void notifyListenersFailure(int code) {
        if (listeners.size() == 0) {
            return;
        }
        for (DeviceConnectListener deviceConnectListener : listeners) {
            deviceConnectListener.onConnectFailure(code);
        }
    }


    /**
     * A null model is ignored. Otherwise the status becomes 1 and onDeviceConnectFailed decides
     * whether to notify listeners and whether to retry.
     */
    private void handleConnectFailure(DeviceModel2 deviceModel, int code) {
        if (deviceModel == null) {
            return;
        }
        deviceModel.setConnectStatus(1);
        onDeviceConnectFailed(deviceModel, code);
    }

    /**
     * Unlike connect results, bluetooth closure reaches every listener, whether or not the user
     * started the connect.
     */
    private void handleBluetoothClosed(DeviceModel2 deviceModel) {
        if (deviceModel == null) {
            return;
        }
        Logger2.info(TAG + "bluetooth closed not_connected");
        deviceModel.setConnectStatus(1);
        notifyBluetoothClosed();
    }

    /**
     * Handles a successful connection
     */
    private void handleConnectSuccess(DeviceModel2 deviceModel) {
        if (deviceModel == null) {
            return;
        }
        // Status 3 is written only when the device is not yet connected, so an existing connected
        // status stays as it is.
        if (!deviceModel.isConnected()) {
            deviceModel.setConnectStatus(3);
        }
        // Listeners hear of success only for user-initiated connects. Automatic reconnects are
        // announced only through the EventBus event below.
        if (deviceModel.isUserConnect()) {
            notifyConnectSuccess();
        }
        reconnectHelper.stop();

        //Broadcast the connected status
        EventBus.getDefault().post(new ConnectStatusChangeEvent(deviceModel.getDid(), true));
    }

    private void clearListeners() {
        listeners.clear();
    }

    /**
     * The instance is created on the first call, when the holder class is initialized.
     */
    public static DeviceConnectManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final DeviceConnectManager instance = new DeviceConnectManager();
    }

    /**
     * True only when the app is initialized, the user is logged in, the retry count is not
     * negative and retry is not blocked. For example, a retry count of -1 gives false, and
     * connectDevice then runs without connectLimit.
     */
    private boolean canAutoConnect() {
        int retryCount = reconnectHelper.getRetryCount();
        return WearableApplication.getInstance().isInitialized() && WearableApplication.getInstance().isLoggedIn() && retryCount >= 0 && !reconnectHelper.isRetryBlocked();
    }

    private void notifyBluetoothClosed() {
        if (listeners.size() == 0) {
            return;
        }
        for (DeviceConnectListener deviceConnectListener : listeners) {
            deviceConnectListener.onBluetoothClosed();
        }
    }

    private void notifyConnectPrepare() {
        if (listeners.size() == 0) {
            return;
        }
        for (DeviceConnectListener deviceConnectListener : listeners) {
            deviceConnectListener.onConnectPrepare();
        }
    }

    private void notifyConnectSuccess() {
        if (listeners.size() == 0) {
            return;
        }
        for (DeviceConnectListener deviceConnectListener : listeners) {
            deviceConnectListener.onConnectSuccess();
        }
    }

    /**
     * Must be called before adapter events arrive. onAdapterStateChanged removes this listener
     * itself when there is no current device or the device is a WearosDeviceModel.
     */
    public void register() {
        BleBridge.getInstance().addAdapterListener(this);
    }


    @Override
    public void onAdapterStateChanged(int newState) {
        DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
        if (deviceModel == null) {
            Logger2.info(TAG + "remove current=null bluetoothStateListener");
            unregister();
            return;
        }
        if (deviceModel instanceof WearosDeviceModel) {
            Logger2.info(TAG + "remove current dataLayer bluetoothStateListener");
            unregister();
            return;
        }

        // Any state other than STATE_ON, including the turning-on and turning-off states, takes
        // the closed branch.
        boolean bluetoothOpen = newState == BluetoothAdapter.STATE_ON;
        if (bluetoothOpen) {
            Logger2.info(TAG + "DeviceConnectManager bluetooth opened");
            // Passing true skips the bluetooth-on check in startReconnectDevice.
            startReconnectDevice(deviceModel, true);
        } else {
            // With status 4, bluetooth closing leaves both the retries and the status untouched.
            if (deviceModel.getConnectStatus() == 4) {
                Logger2.info(TAG + "DeviceConnectManager onStateChanged bluetooth closed,status==connect_stop");
                return;
            }
            Logger2.info(TAG + "DeviceConnectManager onStateChanged bluetooth closed,status!=connect_stop");
            stopRetry();
            handleBluetoothClosed(deviceModel);
        }
    }

    /**
     * Null is ignored. Because listeners is a set, adding the same listener twice has no effect.
     */
    public void addListener(DeviceConnectListener deviceConnectListener) {
        if (deviceConnectListener == null) {
            return;
        }
        listeners.add(deviceConnectListener);
    }

    /**
     * Connects to the device.
     *
     * @param deviceModel the device model
     */
    public void connect(@NonNull DeviceModel2 deviceModel) {
        // Leaves the device's user-connect flag as it is, so listener notifications follow
        // whatever that flag already holds.
        connectDevice(canAutoConnect(), deviceModel);
    }

    /**
     * Listeners are told only for user-initiated connects. A retry is scheduled only for a
     * BleDeviceModel, and only while bluetooth is on and autoReconnect is set.
     */
    public void onDeviceConnectFailed(DeviceModel2 deviceModel, int code) {
        boolean user = deviceModel.isUserConnect();
        if (user) {
            notifyListenersFailure(code);
        }

        if (deviceModel instanceof BleDeviceModel) {
            if (BleUtils.isBluetoothOn() && autoReconnect) {
                // Enable retry manager after BLE failure
                reconnectHelper.retry(deviceModel);
            }
        }
    }

    /**
     * Reconnects the device; a user-initiated call also re-enables auto reconnect
     *
     * @param isUser whether the user initiated the connection
     * @param device connect device
     */
    public void startReconnect(@NonNull DeviceModel2 device, boolean isUser) {
        // The flag is set before connecting, because handleConnectSuccess and
        // onDeviceConnectFailed read it when the result comes back.
        device.setUserConnect(isUser);
        if (isUser) {
            setAutoReconnect(true);
        }
        // A user-initiated call always connects with connectLimit true. Otherwise canAutoConnect
        // decides.
        connectDevice((isUser || canAutoConnect()), device);
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /**
     * Only listeners and the adapter registration are cleared. The retry state and autoReconnect
     * stay as they were.
     */
    public void reset() {
        clearListeners();
        unregister();
    }

    public void removeListener(DeviceConnectListener deviceConnectListener) {
        if (deviceConnectListener == null) {
            return;
        }
        listeners.remove(deviceConnectListener);
    }

    @SuppressLint("DefaultLocale")
    public void startReconnectDevice(DeviceModel2 model, boolean isOpen) {
        // eventName is used only in the log lines.
        String eventName = isOpen ? "onBluetoothOpen" : "onConnectStop";

        // When isOpen is true the adapter is not queried. For example, a call from
        // onAdapterStateChanged with STATE_ON goes straight on.
        boolean bluetoothOn = isOpen || BleUtils.isBluetoothOn();
        if (!bluetoothOn) {
            Logger2.info(String.format("%s startReconnectDevice bluetooth not open,eventName:%s", TAG, eventName));
            return;
        }

        // A device that is connected or connecting only gets a log line, so a second attempt is
        // not started over a running one.
        boolean ret = model.isConnected() || model.isConnecting();

        if (ret) {
            Logger2.info(String.format("%s eventName:%s,current status:%d,did:%s", TAG, eventName, model.getConnectStatus(), model.getDid()));
        } else {
            Logger2.info(String.format("%s eventName:%s,startReConnectDevice,did:%s", TAG, eventName, model.getDid()));
            connectDevice(canAutoConnect(), model);
        }
    }

    /**
     * Notifies every listener without checking the device's user-connect flag, unlike
     * handleConnectSuccess.
     */
    public void onConnected() {
        notifyConnectSuccess();
    }

    public int getRetryCount() {
        return reconnectHelper.getRetryCount();
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    public void unregister() {
        BleBridge.getInstance().removeAdapterListener(this);
    }

    public void stopRetry() {
        if (null != reconnectHelper) {
            reconnectHelper.stop();
        }
    }
}
