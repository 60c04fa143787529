/*
 * Represents a watch reached over the wearable data layer by node id; getBleManager returns null
 * for it. Device updates drive setup: onDeviceUpdated sets the connect status from the dispatcher,
 * builds the task manager once around the session, re-targets it when shouldReInit saw a new node
 * id, and re-registers this object as status listener and face-state receiver. Most feature calls
 * forward numbered tasks to that manager, so onDeviceUpdated must run before them. Connection
 * changes arrive through onStatusChanged, and firmware update checks come from createInfoSource.
 */
package app.wearos;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.core.log.Logger2;
import app.bridge.MiioApiHelper;
import app.device.connect.ConnectCallback;
import device.registry.DeviceStatus;
import device.sync.DeviceDataSyncResultListener;
import device.base.SyncTarget;
import device.config.model.StateHolder;
import app.ui.callback.ProgressListener;
import app.prefs.UserInfoManager;
import wear.binding.DataDispatcher;
import wear.binding.StatusListener;
import app.wear.transport.DataLayerTransport;
import app.wear.transport.DeviceConnection;
import proto.payload.DataMessages;
import proto.payload.PayloadProto;

import com.garvidor.wear.watch.esim.CodeActivator;
import com.google.android.clockwork.companion.partnerapi.AppNotificationConfig;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.config.model.ProductModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.AppInfoUtils;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.FirmwareVersionUtils;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.prefs.BasePrefs;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceRecordStore;
import com.xiaomi.wearable.home.devices.common.watchface.data.WearOsFaceState;
import com.xiaomi.wearable.home.devices.wearos.page.WearosWatchFragment;
import com.xiaomi.wearable.http.resp.ble.WeatherResp;

import io.reactivex.Observable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WearosDeviceModel extends SyncTarget implements StatusListener {

    /**
     * Created lazily in onDeviceUpdated from the node id and session; the task-forwarding methods
     * dereference it without a null check, so calling them earlier throws NullPointerException.
     */
    private DataLayerTaskManager deviceHelper;

    public WearosDeviceModel(@NotNull ProductModel.Product product) {
        super(product);
    }

    /** The EID the watch's eUICC last reported to the eSIM module. */
    public String getEid() {
        // Reads a static field, so every instance returns the same value whatever its node.
        return CodeActivator.eid;
    }

    private void initWeChatSettings() {
        // Task 9 is sent only when the package named by this string is enabled on the phone; both
        // callbacks ignore the outcome.
        if (DateUtils2.isAppEnabled(WearableApplication.getInstance(), "com.tencent.mm")) {
            deviceHelper.executeDirect(9, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {

                }

                @Override
                public void onError(int code) {

                }
            });
        }
    }

    public void registerDataLayer() {
        // Removes this object as status listener for the node; resetState adds it back.
        // onDeviceUpdated calls this first and resetState last, so repeated updates leave one
        // registration instead of stacking duplicates.
        DataDispatcher.getInstance().removeStatusListener(getNodeId(), this);
    }

    public void configureNotifications(@NotNull AppNotificationConfig config, ResultCallback<Boolean> callback) {
        deviceHelper.executeAsync(4, config, callback);
    }

    @Override
    public void applyWeather(WeatherResp.Weather weather) {

    }

    @Override
    public void onStatusChanged(String nodeId, boolean connect) {
        // Events for other nodes are ignored. Any event for this node ends the pending connect
        // timeout, but the base status handler runs only when the reported state differs from
        // isConnected(); a connect=true event while READY is just logged.
        if (nodeId.equals(getNodeId())) {
            deviceHelper.cancelConnectTimeout();
            if (connect != isConnected()) {
                Logger2.info(String.format("%s dataLayer onConnectStatusChanged:%s,%b", "|DEVICE|", nodeId, connect));
                onConnectStatusChanged(getDid(), connect);
            } else {
                Logger2.info(String.format("%s dataLayer onConnectStatusChanged is same :%s,%b", "|DEVICE|", nodeId, connect));
            }
        }
    }

    public void installWatchFace(@NonNull DataMessages.Envelope msg, ResultCallback<Integer> callback) {
        // Wraps the envelope in a payload with fixed kind and count values and sends it over the
        // session; each branch below calls the callback exactly once.
        PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 15;
        payload.count = 3;
        payload.setValueTypeSeventeen(msg);
        getSession().sendPacket(payload, true, response -> {
            // A transport-level failure passes the response's own code to onError.
            if (!response.isOk()) {
                int code = response.getCode();
                callback.onError(code);
                LogUtils2.logWarning("FaceWearOsState", "installWatchFace11: code = " + code);
                return;
            }
            // A successful response that lacks an install result maps to error 255.
            if (response.getPacket() == null || response.getPacket().getDataMessage() == null
                    || response.getPacket().getDataMessage().getInstallResult() == null) {
                callback.onError(255);
                LogUtils2.logWarning("FaceWearOsState", "installWatchFace22: ");
                return;
            }
            final int code = response.getPacket().getDataMessage().getInstallResult().resultCode;
            final String pkg = response.getPacket().getDataMessage().getInstallResult().packageName;
            LogUtils2.logWarning("FaceWearOsState", "installWatchFace33: code = " + code + "; pkg = " + pkg);
            // The watch's resultCode goes to onSuccess unchanged, so callers must inspect it; the
            // package name is only logged.
            callback.onSuccess(code);
        });
    }

    @Override
    public void connect(boolean force, @NotNull ConnectCallback callback) {
        // When the node is already connected, the status is updated and success is reported
        // directly.
        if (DataDispatcher.getInstance().isDeviceConnected(getNodeId())) {
            Logger2.info("|DEVICE|" + "connectDevice:" + getNodeId() + " isNodeConnected:" + true);
            onConnectStatusChanged(getDid(), true);
            callback.onConnectSuccess();
        } else {
            // Otherwise task 1 runs; on success this path reports to the caller without setting
            // the status itself.
            deviceHelper.executeAsync(1, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    Logger2.info(String.format("%s reconnect,onResult:%sisNodeConnected:%b", "|DEVICE|", getNodeId(), true));
                    callback.onConnectSuccess();
                }

                @Override
                public void onError(int code) {
                    // The task can fail while the node still comes up, so the dispatcher is asked
                    // again before failure is reported with the task's code.
                    if (DataDispatcher.getInstance().isDeviceConnected(getNodeId())) {
                        Logger2.info(String.format("%s reconnect,onError:%sisNodeConnected:%b", "|DEVICE|", getNodeId(), true));
                        callback.onConnectSuccess();
                    } else {
                        callback.onConnectFailure(code);
                    }
                }
            });
        }
    }

    @Override
    public boolean isUpgradeSupported() {
        return false;
    }

    @Override
    public boolean pushDeviceName(ProgressListener progressListener) {
        LogUtils2.logInfo("DataLayerDeviceModel", "sync log from layer device");
        return false;
    }

    @Override
    public String getFragmentName() {
        return WearosWatchFragment.class.getName();
    }

    /**
     * Linked: connected, ready, or syncing / synced (the same states as the BLE models).
     */
    @Override
    public boolean isConnected() {
        int status = getConnectStatus();
        // Every status from STATUS_SYNC_FAILED upward counts as linked, so this depends on those
        // sync states holding the highest values in DeviceStatus.
        return status == DeviceStatus.STATUS_CONNECTED || status == DeviceStatus.STATUS_READY
                || status >= DeviceStatus.STATUS_SYNC_FAILED;
    }

    @Override
    public BasePrefs getBleManager() {
        return null;
    }

    @Override
    protected String getTag() {
        return getNodeId();
    }

    @Override
    protected void initCapabilities() {
        super.initCapabilities();

    }

    @Override
    protected DeviceConnection createSession() {
        String nodeId = getNodeId();
        // TextUtils.isEmpty covers both null and "", so either aborts session creation with
        // IllegalArgumentException.
        if (TextUtils.isEmpty(nodeId)) {
            Logger2.info(String.format("%s newApiCall,nodeId is null", "|DEVICE|"));
            throw new IllegalArgumentException("nodeId must not be null");
        }
        Logger2.info(String.format("%s newApiCall,nodeId:%s", "|DEVICE|", nodeId));
        return new DataLayerTransport(getDid(), nodeId);
    }

    @Override
    protected void initSession() {
        // Drops the stored watch-face records for this node; destroy calls this too when keepLive
        // is true.
        FaceRecordStore.clearData(getNodeId());
    }


    @Override
    public void onDeviceUpdated(DeviceModel.Device device) {
        super.onDeviceUpdated(device);
        // The check uses the incoming device's node id, and the status becomes one of two codes
        // chosen only by that result.
        boolean isConnect = DataDispatcher.getInstance().isDeviceConnected(device.getNodeId());
        setConnectStatus(isConnect ? 3 : 1);

        // Built once; later updates reuse it and only re-target it below.
        if (deviceHelper == null) {
            deviceHelper = new DataLayerTaskManager(getNodeId(), session);
        }

        if (isConnect) {
            // The session is started only when the node is already connected.
            session.onStart();
        }

        registerDataLayer();

        // requestPending is set by shouldReInit when the node id changed: the face receiver and
        // user-info entry are dropped and the helper is pointed at getNodeId() and the current
        // session.
        if (requestPending) {
            WearOsFaceState.getInstance().unregisterReceiver(this);
            UserInfoManager.getInstance().removeDevice(device.did);
            deviceHelper.updateTarget(getNodeId(), session);
        }

        // Registered after the possible unregister above; resetState then adds the status listener
        // back.
        WearOsFaceState.getInstance().registerReceiver(this);
        resetState();
    }

    public void setWatchFaceId(String watchFaceId, ResultCallback<Boolean> callback) {
        // resetWatchFace sends this same task 10 with a null id.
        deviceHelper.executeDirect(10, watchFaceId, callback);

    }

    public void setWatchFaceStyle(String faceStyle, ResultCallback<Boolean> callback) {
        deviceHelper.executeDirect(11, faceStyle, callback);
    }

    public void setNotifications(@NonNull List<AppNotificationConfig> configs, ResultCallback<List<String>> callback) {
        deviceHelper.executeAsync(5, configs, callback);

    }

    @Override
    protected boolean shouldReInit(DeviceModel.Device device) {
        // True only when a real node id is held (not null and not the "---" placeholder) and the
        // device reports another. Example: held "---", device "n1" gives false with a log; held
        // "n1", device "n2" sets requestPending and gives true; a device id of null also differs,
        // giving true.
        if (getNodeId() == null || getNodeId().equals("---") || (!getNodeId().equals(device.getNodeId()))) {
            if (getNodeId() == null || getNodeId().equals("---")) {
                Logger2.info(String.format("%sisNeedReset,nodeId:%s", "|DEVICE|", getNodeId() == null ? "null" : "---"));
                return false;
            }
            requestPending = true;
            return true;
        }

        return false;

    }

    @Override
    protected void fetchFeatures(DeviceDataSyncResultListener listener) {
        super.fetchFeatures(listener);
        // enabled acts as a one-shot flag: the first feature fetch after it is set clears it and
        // sends the settings task, later fetches run only the base logic.
        if (enabled) {
            enabled = false;
            initWeChatSettings();
        }
    }

    @Override
    public void destroy(boolean keepLive) {
        super.destroy(keepLive);
        // With keepLive the face receiver is dropped, and face records are cleared after the
        // helper is released; without it only base teardown and release happen, and a helper never
        // created is skipped.
        if (keepLive) {
            WearOsFaceState.getInstance().unregisterReceiver(this);
        }
        if (deviceHelper != null) {
            deviceHelper.release();
        }
        if (keepLive) {
            initSession();
        }
    }

    public void getNotifications(ResultCallback<List<AppNotificationConfig>> callback) {
        deviceHelper.executeAsync(3, callback);
    }


    public void resetWatchFace(ResultCallback<Boolean> callback) {
        deviceHelper.executeDirect(10, null, callback);
    }

    /**
     * Task 2 is TASK_UNBIND: it removes this node through the partner API, which the unbind in
     * DeviceInfoPresenter waits for. The face list comes from fetchWatchFaces.
     */
    public void queryWatchFaces(@NotNull ResultCallback callback) {
        deviceHelper.executeAsync(2, callback);
    }

    @Override
    public void resetState() {
        DataDispatcher.getInstance().addStatusListener(getNodeId(), this);
    }

    @Override
    protected Observable<StateHolder> createInfoSource() {
        // With no firmware version there is nothing to compare, so null is returned instead of an
        // Observable and callers must handle that.
        if (TextUtils.isEmpty(getDeviceInfo().firmwareVersion)) {
            return null;
        }

        // Long.parseLong below throws NumberFormatException before any request if this version
        // code is not numeric.
        String wvn = AppInfoUtils.getVersionCode(WearableApplication.getInstance());

        return MiioApiHelper.getLatestVersion(getDid(), getModel(), Long.parseLong(wvn), getDeviceInfo().firmwareVersion)
                .flatMap(result -> {
                    // A holder is produced only for the current status with the switch off;
                    // otherwise the result maps to an empty stream.
                    if (isCurrentStatus() && !isSwitchOn()) {
                        StateHolder holder = new StateHolder();
                        // A failed or empty result still yields a holder, only without payload.
                        if (result != null && result.isSuccess() && result.result != null) {
                            holder.setPayload(result.result);
                            // An update is flagged only for a valid result whose version compares
                            // greater than the code extracted from the device firmware string;
                            // connected then carries the server's force flag and the device info
                            // is marked refreshed.
                            if (result.result.isValid() &&
                                    FirmwareVersionUtils.compareFirmwareVersions(result.result.version,
                                            FirmwareVersionUtils.extractFirmwareCode(getDeviceInfo().firmwareVersion)) > 0) {
                                holder.setSynced(true);
                                holder.setConnected(result.result.force);

                                getDeviceInfo().markRefreshed();
                            }
                        }

                        return Observable.just(holder);
                    }

                    return Observable.<StateHolder>empty();
                });
    }
}
