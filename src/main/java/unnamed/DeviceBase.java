/*
 * Base class for one Bluetooth device connection, which subclasses complete with device info,
 * channel creation, a connection check and GPS sync. Between onCreate and destroy it listens for
 * adapter state broadcasts to keep btEnabled current, and it forwards authentication events to an
 * optional AuthCallback. initChannel builds the shared channelApi lazily, and
 * getChannelModuleFactory and getModule rely on it. Work runs either on executor, through
 * runOnExecutor and submitTask, or on pool, through runOnPool.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

import com.xiaomi.hm.health.bt.error.HMDeviceError;
import com.xiaomi.hm.health.bt.sdk.sport.SportItem.GpsRecord;
import com.xiaomi.hm.health.bt.profile.gdsp.gps.SyncDataCallback;
import com.xiaomi.hm.health.bt.profile.mili.model.Progress;

import org.jetbrains.annotations.NotNull;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DeviceBase implements AuthCallback, DeviceInfoProvider {

    private static final String TAG = "HMBaseDevice";
    public Context context;
    public BluetoothDevice device;
    public ConnectionStatusListener statusListener;
    public AuthCallback authCallback;
    /**
     * Seeded from ByteUtils2.isBluetoothEnabled in the constructor and again in onCreate, then
     * updated by stateReceiver.
     */
    public AtomicBoolean btEnabled = new AtomicBoolean(true);
    /**
     * Cleared by onCreate, set by destroy and read through isDestroyed.
     */
    public AtomicBoolean destroyed = new AtomicBoolean(false);

    public boolean stepListening = true;

    public AuthSession authSession = null;

    /**
     * Receives results from dispatchResult; while it is null, dispatched results are dropped.
     */
    public StepCallback<BleResponse> stepCallback = null;

    public DeviceBase(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
        btEnabled.getAndSet(ByteUtils2.isBluetoothEnabled());
    }

    public ExecutorService executor = ThreadPools.newSingleThreadExecutor("HMBaseDevice", 10);
    public ExecutorService pool = ThreadPools.newPool("HMBaseDevice");
    /**
     * Only ACTION_STATE_CHANGED is handled. OFF and TURNING_OFF mark Bluetooth disabled and only
     * ON marks it enabled, so TURNING_ON leaves the previous value. A broadcast without
     * EXTRA_STATE yields Integer.MIN_VALUE, which is logged as STATE_ERROR and otherwise ignored.
     */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger2.log(TAG, "action:" + action);
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                Logger2.log(TAG, "state:" + describeState(state));
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        markBtDisabled();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        markBtEnabled();
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Stays null until initChannel runs while canCreateChannel is true. Until then
     * getChannelModuleFactory returns null and closeChannel does nothing.
     */
    public ChannelApi channelApi = null;
    public ViewModelStore viewModelStore = new ViewModelStore();

    public void setStatusListener(ConnectionStatusListener listener) {
        this.statusListener = listener;
    }

    public void setAuthSession(AuthSession authSession) {
        this.authSession = authSession;
    }

    public final String describeState(int state) {
        String name;
        switch (state) {
            case Integer.MIN_VALUE:
                name = "STATE_ERROR";
                break;
            case BluetoothAdapter.STATE_OFF:
                name = "STATE_OFF";
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                name = "STATE_TURNING_ON";
                break;
            case BluetoothAdapter.STATE_ON:
                name = "STATE_ON";
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                name = "STATE_TURNING_OFF";
                break;
            default:
                name = "STATE Unknown:" + state;

        }
        return name;
    }

    public void notifyConnectionStatus(BluetoothDevice device, DeviceType deviceType, ConnectionCallbacks.ConnectionState status) {
        if (statusListener != null) statusListener.onConnectionStatusChanged(device, deviceType, status);
    }

    public void runOnPool(Runnable task) {
        pool.execute(task);
    }

    public abstract DeviceInfo getDeviceInfo();

    public abstract DataChannel createChannel();

    public abstract boolean canCreateChannel();

    public abstract boolean isConnected();

    /**
     * When connected, it returns false without touching the callback. Otherwise it calls start,
     * then postFlag(false), and returns true, so a caller can return at once when it gets true.
     */
    public boolean startIfDisconnected(StepCallback callback) {
        if (isConnected()) {
            return false;
        } else {
            callback.start();
            callback.postFlag(false);
            return true;
        }
    }

    public abstract void startGpsSync(Calendar calendar, SyncDataCallback<List<GpsRecord>> callback);

    /**
     * Adapts the older StepCallback to SyncDataCallback: onData becomes onResult, and onFinish
     * becomes onFlag, which is true only when the error is none.
     */
    @Deprecated
    public void startGpsSync(Calendar calendar, StepCallback<List<GpsRecord>> callback) {
        startGpsSync(calendar, new SyncDataCallback<List<GpsRecord>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onData(List<GpsRecord> list) {
                callback.onResult(list);
            }

            @Override
            public void onProgress(@NotNull Progress progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onFinish(@NotNull HMDeviceError result) {
                callback.onFlag(result.isErrorNone());
            }
        });
    }

    public void setAuthCallback(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    /**
     * Re-reads the adapter state, which may have changed since construction, before registering
     * stateReceiver; balance each call with destroy so the receiver is unregistered.
     */
    public void onCreate(boolean takeOverByBt) {
        destroyed.set(false);
        btEnabled.getAndSet(ByteUtils2.isBluetoothEnabled());
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(stateReceiver, filter);
    }

    /**
     * Setting stateReceiver to null after unregistering keeps a second destroy from unregistering
     * again, which Android rejects with IllegalArgumentException. Clearing the callbacks turns
     * later auth and status events into no-ops.
     */
    public void destroy() {
        destroyed.set(true);
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        authCallback = null;
        statusListener = null;
    }

    public AuthSession getAuthSession() {
        return authSession;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Falls back to DeviceType.VDevice while the subclass has no DeviceInfo; otherwise it uses the
     * category of the info's source.
     */
    public DeviceType getDeviceType() {
        DeviceInfo deviceInfo = getDeviceInfo();
        return deviceInfo == null ? DeviceType.VDevice : deviceInfo.getSource().category;
    }

    public Context getContext() {
        return context;
    }

    public void dispatchResult(BleResponse result) {
        if (stepCallback != null) stepCallback.postResult(result);
    }

    public boolean isDestroyed() {
        return destroyed.get();
    }

    /**
     * Each call asks the subclass for a fresh DataChannel. The first call builds channelApi with a
     * new ChannelCallbackHolder; later calls only swap the channel into the existing api, so the
     * same api object and its callback holder are kept.
     */
    public void initChannel() {
        if (!canCreateChannel()) return;
        DataChannel channel = createChannel();
        if (channelApi == null) {
            ChannelCallbackHolder channelCallback = new ChannelCallbackHolder();
            channelApi = new ChannelApiImpl(channel, channelCallback);
        } else {
            channelApi.setChannel(channel);
        }
    }

    @Override
    @Nullable
    public ChannelModuleFactory getChannelModuleFactory() {
        if (channelApi == null) return null;
        return new ChannelModuleFactory(channelApi);
    }

    /**
     * Builds a new ChannelModuleProvider from this device on every call, and the module it returns
     * may be null.
     */
    @Nullable
    public <T extends BaseModule> T getModule(Class<T> clz) {
        ChannelModuleProvider provider = ChannelModuleProvider.Companion.create(this);
        return provider.get(clz);
    }

    public void closeChannel() {
        if (channelApi != null) channelApi.closeChannel();
    }

    public void runOnExecutor(Runnable task) {
        executor.execute(task);
    }

    public Future submitTask(Runnable task) {
        return executor.submit(task);
    }

    @NotNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    public boolean isStepListening() {
        return stepListening;
    }

    public void setStepListening(boolean stepListening) {
        this.stepListening = stepListening;
    }

    public boolean isBtEnabled() {
        return btEnabled.get();
    }

    public void markBtDisabled() {
        btEnabled.getAndSet(false);
    }

    public void markBtEnabled() {
        btEnabled.getAndSet(true);
    }

    @Override
    public void onAuthentication(AuthResponse response) {
        if (authCallback != null) authCallback.onAuthentication(response);
    }

    /**
     * Returns null when no AuthCallback is set, which includes any time after destroy.
     */
    @Override
    public byte[] onGetSignData(byte[] randomSalt, byte[] secret, int algo) {
        if (authCallback != null) return authCallback.onGetSignData(randomSalt, secret, algo);
        return null;
    }
}
