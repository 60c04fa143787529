/*
 * Abstract base for Bluetooth LE device models, built on SyncTarget. Subclasses supply connecting,
 * alarms, weather pushing and settings. This class ties the session to the connect-status listener
 * and wraps every data sync so onDataSyncFinished runs before the caller learns the sync ended. It
 * also derives the connected state from the connect status. The initialized and destroyed flags
 * decide whether a device record is taken, and after destroy the model counts as unbound.
 */
package core.wear.module.common.device.model;

import androidx.annotation.NonNull;

import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.common.util.prefs.BasePrefs;
import com.xiaomi.wearable.common.util.prefs.BlePrefs;
import com.xiaomi.wearable.common.util.settings.DeviceSettings;
import com.xiaomi.wearable.http.resp.ble.WeatherResp;

import app.device.connect.ConnectCallback;
import app.wear.transport.DeviceConnection;
import app.wearos.ResultCallback;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSetting;
import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;
import device.base.SyncTarget;
import device.config.model.StateHolder;
import device.registry.DeviceStatus;
import device.sync.DeviceDataSyncResultListener;
import device.base.DeviceModel2;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import com.xiaomi.wearable.home.devices.ble.sync.SyncJobService;


/**
 * Common base of the devices reached over their own Bluetooth LE link: the link's session, its
 * connect status and the data sync, which runs syncDeviceData and ends in onDataSyncFinished.
 */
public abstract class BaseDeviceModel extends SyncTarget {

    /**
     * volatile makes a write on one thread visible to reads on other threads without locking.
     */
    protected volatile boolean initialized = false;
    protected volatile boolean destroyed = false;

    /**
     * Starts the phone's background sync (SyncJobService) after a data sync of the device.
     */
    protected final SyncController syncController = new SyncController();

    protected static class SyncController {
        /**
         * Now when immediate is true, else after delayMinutes.
         */
        public void requestSync(boolean immediate, int delayMinutes) {
            // The delay is converted to milliseconds, so 5 minutes becomes 300000. A delay of 0
            // still goes through scheduleDelayed.
            if (immediate) {
                SyncJobService.scheduleImmediate();
            } else {
                SyncJobService.scheduleDelayed(TimeUnit.MINUTES.toMillis(delayMinutes));
            }
        }
    }

    protected BaseDeviceModel(@NonNull ProductModel.Product product) {
        super(product);
    }

    public abstract void connect(boolean auto, @NonNull ConnectCallback callback);

    public abstract void addConnectStatusListener();

    public abstract void removeConnectStatusListener();

    public abstract String getFragmentName();

    public abstract void getAlarms(@NonNull ResultCallback<AlarmSetting> result);

    public abstract void switchAlarm(@NonNull AlarmSettingItem item, boolean enable, @NonNull ResultCallback<Boolean> result);

    public abstract void saveAlarm(@NonNull AlarmSettingItem item, boolean enable, @NonNull ResultCallback<Boolean> result);

    public abstract void syncWeather(WeatherResp.Weather weather);

    protected abstract void clearNotifySettings();

    public abstract DeviceSettings getSettings();

    /**
     * The device record from the server; updates after the first are taken only when
     * shouldUpdate allows them.
     */
    protected void setDevice(DeviceModel.Device device) {
        // The first record is always taken. Later records are taken only when shouldUpdate agrees,
        // which by default means the model is not destroyed, and subclasses can override it to
        // skip records.
        if (!initialized || shouldUpdate(device)) {
            updateDevice(device);
            initialized = true;
        }
    }

    protected boolean shouldUpdate(DeviceModel.Device device) {
        return !destroyed;
    }

    /**
     * Every data sync of this device (startSync) runs through syncDeviceData.
     */
    @Override
    protected void fetchFeatures(DeviceDataSyncResultListener listener) {
        // The wrapper calls onDataSyncFinished before passing the finish to the caller's listener,
        // so subclass follow-up work is done before anyone hears the sync ended. It runs on
        // failure too, because isSuccess is not checked. The other three events pass straight
        // through.
        syncDeviceData(new DeviceDataSyncResultListener() {
            @Override
            public void onSyncFinished(DeviceModel2 deviceModel, boolean isSuccess) {
                onDataSyncFinished();
                listener.onSyncFinished(deviceModel, isSuccess);
            }

            @Override
            public void onSyncError(DeviceModel2 deviceModel, int type) {
                listener.onSyncError(deviceModel, type);
            }

            @Override
            public void onSyncSuccess(DeviceModel2 deviceModel, int type, Object result) {
                listener.onSyncSuccess(deviceModel, type, result);
            }

            @Override
            public void onSyncStarted(DeviceModel2 deviceModel) {
                listener.onSyncStarted(deviceModel);
            }
        });
    }

    protected void syncDeviceData(@NonNull DeviceDataSyncResultListener callback) {
        // Runs the plain SyncTarget fetch by default. A subclass that overrides this must end with
        // onSyncFinished on the given listener, or onDataSyncFinished never runs.
        super.fetchFeatures(callback);
    }

    protected void onDataSyncFinished() {
    }

    @Override
    public void destroy(boolean clearData) {
        // destroyed is set first, so a record arriving during teardown is already refused and
        // isNotBound already reports true.
        destroyed = true;
        removeConnectStatusListener();
        super.destroy(clearData);
    }

    @Override
    protected void initSession() {
        // Starting the session only registers the connect-status listener, and destroy removes it
        // again.
        addConnectStatusListener();
    }

    @Override
    protected Observable<StateHolder> createInfoSource() {
        // fromCallable reads the state when a subscriber subscribes, not when the Observable is
        // built. The synced flag is taken from isBonded.
        return Observable.fromCallable(() -> {
            StateHolder holder = new StateHolder();
            holder.setConnected(isConnected());
            holder.setSynced(isBonded());
            return holder;
        });
    }

    @Override
    public BasePrefs getBleManager() {
        // Every model of this kind returns the one shared BlePrefs instance.
        return BlePrefs.getInstance();
    }

    @Override
    public void applyWeather(WeatherResp.Weather data) {
        // Forwards to syncWeather, so each subclass decides how the weather reaches its device.
        syncWeather(data);
    }

    /**
     * The link went up or down: the session and the connect status follow.
     */
    protected void setOnline(String did, boolean online) {
        onConnectStatusChanged(did, online);
    }

    /**
     * A connect still pending while the link reports no change is stale.
     */
    protected boolean needsStatusReset() {
        return getConnectStatus() == DeviceStatus.STATUS_CONNECTING;
    }

    public boolean isNotBound() {
        return destroyed || getDeviceInfo().device == null;
    }

    /**
     * The current device: the one that is linked again after a drop and checked for updates.
     */
    public boolean isEnabled() {
        return isCurrentStatus();
    }

    /**
     * Linked: ready, or syncing / synced after the account check. DeviceConnectManager holds 2
     * while a connect and its account check are under way and sets 3 once they succeed.
     */
    @Override
    public boolean isConnected() {
        int status = getConnectStatus();
        // Exactly two cases count as connected: STATUS_READY, or any value not less than
        // STATUS_SYNC_FAILED. Every other status reads as not connected.
        return status == DeviceStatus.STATUS_READY || status >= DeviceStatus.STATUS_SYNC_FAILED;
    }

    /**
     * The watch accepted the account: the link reached ready.
     */
    protected boolean hasVerified() {
        int status = getConnectStatus();
        return status == DeviceStatus.STATUS_READY || status >= DeviceStatus.STATUS_SYNC_FAILED;
    }

    /**
     * A Bluetooth LE device can be reconnected by the phone on its own.
     */
    protected boolean supportsAutoConnect() {
        return true;
    }

    /**
     * This method and the ones below are public aliases that return the matching inherited value
     * unchanged; for example, getSn returns getSerialNumber().
     */
    public boolean isDeviceConnected() {
        return isConnected();
    }

    public DeviceConnection getConnection() {
        return getSession();
    }

    public String getSn() {
        return getSerialNumber();
    }

    public Observable<StateHolder> getUpgradeObservable() {
        return fetchInfo();
    }

    public boolean supportHeartRate() {
        return hasHeartRate();
    }

    public boolean supportSedentary() {
        return hasSedentary();
    }

    public boolean supportWristSetting() {
        return hasWrist();
    }

    public boolean supportShortcut() {
        return hasShortcut();
    }

    public boolean supportWeatherSync() {
        return hasWeather();
    }

    public boolean supportFindDevice() {
        return hasFind();
    }
}
