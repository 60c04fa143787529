/*
 * Ties a band's BLE link to the device lifecycle through the ready flag. connect() clears it and
 * reports CONNECTING. onDeviceReady later reads device info and runs onDeviceConnected on the
 * executor, which sets ready only after the subclass setup returns. ready gates isConnected and
 * decides whether onDisconnected runs the subclass cleanup. Blocking band work leaves the caller's
 * thread through postTask (pool) or executeTask (single executor).
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.xiaomi.hm.health.bt.error.HMDeviceError;
import com.xiaomi.hm.health.bt.profile.gdsp.gps.SyncDataCallback;
import com.xiaomi.hm.health.bt.sdk.sport.SportItem.GpsRecord;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Future;

/**
 * The BLE half of a band device (HMBaseDevice is DeviceBase): connect() opens the GATT link
 * through the connection the subclass builds (createConnection); once the band's services are
 * found, its device info is read and the subclass's setup runs on the device's executor, and only
 * then is the band reported CONNECTED to the status listener. Realtime steps go to the step
 * listener while step listening is on.
 */
public abstract class BaseBleDevice extends DeviceBase implements ConnectionCallbacks.DeviceListener, ProfileListener {
    private static final String TAG = "HMBaseDevice";

    /** The band to connect and whether the link reconnects on its own. */
    public static class DeviceSpec {
        public final BluetoothDevice device;
        public final boolean autoConnect;

        public DeviceSpec(BluetoothDevice device, boolean autoConnect) {
            this.device = device;
            this.autoConnect = autoConnect;
        }
    }

    /**
     * Replaced on each connect() and null before the first, which is what canCreateChannel and
     * getProfileStepData test.
     */
    public BaseDeviceProfile profile;
    public volatile DeviceInfo deviceInfo;
    public HeartRateController heartRateController;
    public AlertProfile alertProfile;
    public ProfileListener stepListener;
    /**
     * True only from the end of onConnectedSetup until the next connect or disconnect; volatile
     * because it is written on the executor and read on other threads.
     */
    private volatile boolean ready;

    public BaseBleDevice(Context context, String address) {
        // The address is turned into a BluetoothDevice by ByteUtils2, with autoConnect false.
        this(context, new DeviceSpec(ByteUtils2.getBluetoothDevice(address), false));
    }

    public BaseBleDevice(Context context, DeviceSpec spec) {
        super(context, spec.device);
    }

    /** Builds the band's link and the profiles that ride on it; the link is returned. */
    public BaseDeviceProfile createConnection(Context context, BluetoothDevice device) {
        return new BaseDeviceProfile(context, device, this);
    }

    public void connect() {
        // ready is cleared and CONNECTING reported before the new link is built, so isConnected is
        // false from here until setup finishes.
        onDeviceConnecting();
        profile = createConnection(context, device);
        profile.connect();
    }

    public void disconnect() {
        // profile is read once, so a concurrent connect() swapping it can't come between the null
        // check and the call.
        BaseDeviceProfile link = profile;
        if (link != null) {
            link.disconnect();
            // DISCONNECTED is reported here directly rather than through a link callback; with no
            // link, nothing happens.
            onDisconnected(device);
        }
    }

    public void onDeviceConnecting() {
        ready = false;
        notifyConnectionStatus(device, getDeviceType(), ConnectionCallbacks.ConnectionState.CONNECTING);
    }

    /** Runs once the band's info is read: the subclass's setup, then the CONNECTED report. */
    public void onDeviceConnected() throws InterruptedException {
        // A band without the alert service is only logged, and setup goes on.
        if (alertProfile != null && !alertProfile.init()) {
            Logger2.info(TAG, "the band has no alert service");
        }
        onConnectedSetup();
        // ready is set after setup and before CONNECTED is reported, so a listener reacting to
        // CONNECTED finds isConnected true while the link is up.
        ready = true;
        notifyConnectionStatus(device, getDeviceType(), ConnectionCallbacks.ConnectionState.CONNECTED);
    }

    /**
     * A hook for subclasses that runs on the executor and may block on the band; if it throws
     * InterruptedException, ready stays false and CONNECTED is never reported.
     */
    public void onConnectedSetup() throws InterruptedException {
    }

    public void onDisconnectedCleanup() {
    }

    /** Whether a check the band reported (checkType, its result) lets the link go on. */
    public boolean onCheckResult(int checkType, int ret) {
        // Only a result of 0 lets the link go on in this base.
        return ret == 0;
    }

    @Override
    public void onDeviceReady(BluetoothDevice bluetoothDevice) {
        // reading the band blocks on its answers, which come through the main looper
        runOnExecutor(() -> {
            // Device info is stored first, so onConnectedSetup and the listeners can use
            // getDeviceInfo.
            setDeviceInfo(profile.getDeviceInfo());
            Logger2.info(TAG, "device info:" + deviceInfo);
            try {
                onDeviceConnected();
            } catch (InterruptedException e) {
                // The interrupt leaves the connection unreported, and the flag is restored for the
                // executor thread.
                Thread.currentThread().interrupt();
            }
        });
    }

    @Override
    public void onDisconnected(BluetoothDevice bluetoothDevice) {
        // Cleanup runs only if setup had completed, so a link lost while still connecting does not
        // undo setup that never ran; DISCONNECTED is reported either way.
        boolean wasReady = ready;
        ready = false;
        if (wasReady) {
            onDisconnectedCleanup();
        }
        notifyConnectionStatus(device, getDeviceType(), ConnectionCallbacks.ConnectionState.DISCONNECTED);
    }

    @Override
    public void onConnected(BluetoothDevice bluetoothDevice) {
    }

    @Override
    public void onConnecting(BluetoothDevice bluetoothDevice) {
    }

    @Override
    public void onDeviceFound(BluetoothDevice bluetoothDevice) {
    }

    @Override
    public void onDeviceLost(BluetoothDevice bluetoothDevice) {
    }

    @Override
    public void onDeviceRemoved(BluetoothDevice bluetoothDevice) {
    }

    @Override
    public void onConnectedWithStatus(BluetoothDevice bluetoothDevice, int status) {
    }

    @Override
    public void onConnectingWithStatus(BluetoothDevice bluetoothDevice, int status) {
    }

    @Override
    public void onDisconnectedWithStatus(BluetoothDevice bluetoothDevice, int status) {
    }

    @Override
    public boolean isConnected() {
        BaseDeviceProfile link = profile;
        // Both the setup flag and the live link must hold, so a link that is up but still in setup
        // counts as not connected.
        return ready && link != null && link.isConnected();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    @Override
    public DataChannel createChannel() {
        return new BleChannelImpl(profile);
    }

    @Override
    public boolean canCreateChannel() {
        // Only connect() sets profile, so this is false before the first connect.
        return profile != null;
    }

    @Override
    public void startGpsSync(Calendar calendar, SyncDataCallback<List<GpsRecord>> callback) {
        // no GPS log transfer on these bands
        callback.onStart();
        // The callback still gets onStart and then onFinish with ERROR_NO_DATA, so a caller always
        // sees both ends of the sync.
        callback.onFinish(new HMDeviceError(HMDeviceError.ERROR_NO_DATA));
    }

    /** Runs a command off the caller's thread, on the device's pool. */
    public void postTask(Runnable task) {
        runOnPool(task);
    }

    /** Runs a task on the device's single executor, after the ones before it. */
    public void executeTask(Runnable task) {
        runOnExecutor(task);
    }

    public Future syncData(Calendar calendar, DataSyncCallback callback) {
        // This base starts no sync and returns null instead of a Future.
        return null;
    }

    /** Starts the band's authenticated session; 0 when it can't start. */
    public int startTask(AuthSession session, AuthCallback authCallback) {
        return 0;
    }

    public RealtimeStep getProfileStepData() {
        BaseDeviceProfile link = profile;
        // null when connect() has not run yet.
        return link == null ? null : link.getRealtimeStep();
    }

    public void notifyRealtimeStep(RealtimeStep step) {
        // Steps that arrive while isStepListening is false are dropped.
        if (isStepListening()) {
            onStepChanged(step);
        }
    }

    @Override
    public void onStepChanged(RealtimeStep step) {
        // stepListener is read once, so clearing it between the check and the call can't lead to a
        // call through null.
        ProfileListener listener = stepListener;
        if (listener != null) {
            listener.onStepChanged(step);
        }
    }

    /**
     * Asks the band for a connection interval between min and max (1.25 ms units), keeping its
     * latency and timeout; the result reaches the callback from the device's pool.
     */
    public void postStepCallback(int minInterval, int maxInterval, StepCallback callback) {
        // Runs on the pool because reading and writing the link parameters each block on the band
        // for up to the link's timeout.
        postTask(() -> {
            callback.start();
            BaseProfile link = new BaseProfile(profile);
            // The band's current latency and timeout are kept and only the interval range changes;
            // for example, min 12 and max 24 ask for 15 to 30 ms.
            LeParams current = link.getLEParams();
            // false when the band reports no parameters or the write does not start.
            callback.postFlag(current != null && link.setLEParams(minInterval, maxInterval, current.latency, current.timeout));
        });
    }
}
