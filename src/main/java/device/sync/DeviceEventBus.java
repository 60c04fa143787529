/*
 * Coordinates one data sync run for a device and fans out its results. startSync marks the device
 * SYNCING, records its enabled and pending feature types, resets their results to pending, and
 * asks each registered SyncListener to sync, passing this object as the callback. Each reported
 * type is forwarded to the result callbacks and recorded. Once no enabled type is pending, the run
 * ends as failed if any forced type failed, which sets the device status and, on success,
 * lastSyncTime. It also throttles battery fetches, device-list requests and periodic syncs by
 * wall-clock intervals.
 */
package device.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.core.log.Logger2;
import device.base.DeviceModel2;
import app.wearos.WearosDeviceModel;
import app.bluetooth.connect.DeviceManager;
import device.registry.DeviceStatus;
import app.network.callback.ListCallback;

import org.jetbrains.annotations.NotNull;

@EventSubscriber
public class DeviceEventBus implements DeviceDataSyncResultListener {

    public static final String LOG_TAG = "|DEVICE|SYNC|";

    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILED = -1;
    private static final int RESULT_PENDING = 0;

    /**
     * These windows are compared with System.currentTimeMillis, so a change to the device clock
     * shifts when the next request is allowed.
     */
    private static final long DEVICE_LIST_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(30);
    private static final long SYNC_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(30);
    private static final long BATTERY_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(10);

    /**
     * Zero means no request yet, and requestDeviceListIfNeeded treats that as always due; only
     * setLastListRequestTime changes this value.
     */
    private long lastListRequestTime = 0;
    /**
     * Set only when a run finishes successfully; while it is zero, getLastSyncTimeDesc returns an
     * empty string.
     */
    private long lastSyncTime = 0;
    private long lastBatterySyncTime = 0;
    /**
     * Maps each sync type to pending, success or failed for the current run. It is created on the
     * first startSync and then reused, so keys from earlier runs stay until they are overwritten.
     */
    private volatile SparseIntArray syncResults;

    /**
     * syncTypes are the types a run waits for, and forceSyncTypes are the types whose failure
     * fails the run. Example: syncTypes [1, 2, 3] and forced [1]; if type 2 fails while 1 and 3
     * succeed, the run still ends as a success.
     */
    private ArrayList<Integer> syncTypes;
    private ArrayList<Integer> forceSyncTypes;
    /**
     * The device of the latest startSync; result callbacks for any other device are only logged.
     */
    private DeviceModel2 currentDevice;

    private SyncObservable syncObservable = new SyncObservable();
    private SyncResultObservable resultObservable = new SyncResultObservable();

    private DeviceEventBus() {
    }

    /**
     * Sets each enabled type back to pending but leaves other keys untouched.
     */
    private void initSyncResults(ArrayList<Integer> syncTypes) {
        if (syncResults == null) {
            syncResults = new SparseIntArray();
        }

        for (int type : syncTypes) {
            syncResults.put(type, RESULT_PENDING);
        }
    }

    /**
     * A forced type that never entered syncTypes reads as SparseIntArray's default 0, which is
     * pending, so it does not fail the run unless an earlier run left it marked failed.
     */
    private void checkSyncComplete(DeviceModel2 deviceModel, ArrayList<Integer> forceSyncTypes) {

        boolean isSuccess = true;
        for (int type : forceSyncTypes) {
            if (syncResults.get(type) == RESULT_FAILED) {
                isSuccess = false;
            }
        }

        finishSync(deviceModel, isSuccess);
    }

    /**
     * The device status is set either way, but onSyncFinished reaches the callbacks only when this
     * device is still DeviceManager's current device; otherwise the outcome is just logged.
     * Calling equals on syncDevice keeps a null current device from throwing.
     */
    private void finishSync(DeviceModel2 syncDevice, boolean isSuccess) {
        Logger2.log(
            String.format("%s sync finish :%s,did:%s \n", LOG_TAG, isSuccess, syncDevice.getDid()));

        if (isSuccess) {
            lastSyncTime = System.currentTimeMillis();
        }

        syncDevice.setConnectStatus(
            isSuccess ? DeviceStatus.STATUS_SYNCED : DeviceStatus.STATUS_SYNC_FAILED);

        final DeviceModel2 currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (syncDevice.equals(currentDevice)) {
            //同步结果回调
            resultObservable.dispatchSyncFinished(syncDevice, isSuccess);
        } else {
            Logger2.log(String.format(
                "%s syncFinish isSuccess=%b,currentDevice:%s,syncDevice:%s",
                LOG_TAG, isSuccess,
                describeDevice(currentDevice), describeDevice(syncDevice)));
        }
    }

    /**
     * SparseIntArray.get returns 0 for a missing key, which equals RESULT_PENDING, so an untracked
     * type counts as still pending. Example: with syncTypes [1, 2] and only type 1 reported, type
     * 2 reads 0 and the answer is false.
     */
    private boolean allSynced(ArrayList<Integer> forceSyncTypes) {

        for (int type : forceSyncTypes) {
            if (syncResults.get(type) == RESULT_PENDING) {
                return false;
            }
        }
        return true;
    }

    /**
     * The holder class makes the single instance get built on the first getInstance call, and
     * class initialisation makes that thread-safe.
     */
    private static class SingletonHolder {
        private final static DeviceEventBus INSTANCE = new DeviceEventBus();
    }

    public static DeviceEventBus getInstance() {
        return DeviceEventBus.SingletonHolder.INSTANCE;
    }

    private String describeDevice(DeviceModel2 deviceModel) {
        if (deviceModel == null) {
            return "null";
        } else {
            if (deviceModel instanceof WearosDeviceModel) {
                WearosDeviceModel wearosDevice = (WearosDeviceModel) deviceModel;
                return deviceModel.getDid() + "|" + deviceModel.getConnectStatus() + "|"
                    + wearosDevice.getNodeId();
            } else {
                return deviceModel.getDid() + "|" + deviceModel.getConnectStatus();
            }
        }
    }

    /**
     * A device in binding state is refused silently, with no toast.
     */
    private boolean canStartSync(DeviceModel2 deviceModel) {
        if (deviceModel.isBindingState()) {
            return false;
        }

        // NormeZo devices that support upgrade are refused, and the user sees a toast.
        if (deviceModel.isNormeZo() && deviceModel.isUpgradeSupported()) {
            ToastUtil.showShortSafe(R.string.sync_not_sport_alive);
            return false;
        }

        return true;
    }

    /**
     * Results are accepted only for the device of the latest startSync, and only while it reports
     * binding state.
     */
    private boolean isCurrentDevice(DeviceModel2 deviceModel) {
        return deviceModel != null && deviceModel.isBindingState() && deviceModel.equals(
            currentDevice);
    }

    /**
     * Drops every sync listener and result callback; the timestamps and per-run state are kept.
     */
    public void release() {
        syncObservable.clear();
        resultObservable.clear();
    }

    public void setLastListRequestTime(long lastListRequestTime) {
        this.lastListRequestTime = lastListRequestTime;
    }

    public void addSyncListener(SyncListener listener) {
        syncObservable.addListener(listener);
    }

    public void addResultCallback(DeviceDataSyncResultListener resultObservable) {
        this.resultObservable.addCallback(resultObservable);
    }

    /**
     * 同步电池信息
     *
     * @param deviceModel 设备
     */
    public void syncBattery(DeviceModel2 deviceModel) {

        // The throttle runs from the last successful fetch, so after a failure the next call tries
        // again at once.
        if (System.currentTimeMillis() - lastBatterySyncTime < BATTERY_INTERVAL_MILLIS) {
            return;
        }
        Logger2.log(String.format("%s start syncBattery\n", LOG_TAG));

        // Battery results go straight to the result callbacks and never touch syncResults or the
        // run-completion check.
        deviceModel.fetchBattery(new DeviceDataSyncResultListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onSyncError(DeviceModel2 deviceModel, int type) {
                Logger2.log(String.format("%s sync battery error:%d,did:%s\n", LOG_TAG, type,
                    deviceModel.getDid()));
                if (resultObservable != null) {
                    resultObservable.dispatchResult(deviceModel, type, false, null);
                }
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onSyncSuccess(DeviceModel2 deviceModel, int type, @Nullable Object result) {
                lastBatterySyncTime = System.currentTimeMillis();
                Logger2.log(
                    String.format("%s sync battery,success:%d,did:%s\n", LOG_TAG, type,
                        deviceModel.getDid()));
                if (resultObservable != null) {
                    resultObservable.dispatchResult(deviceModel, type, true, result);
                }
            }

            @Override
            public void onSyncFinished(DeviceModel2 deviceModel, boolean isSuccess) {
                // SyncCallbackHelper's methods have empty bodies, so this override and
                // onSyncStarted below have no effect.
                SyncCallbackHelper.notifySyncFinished(this, deviceModel, isSuccess);
            }

            @Override
            public void onSyncStarted(DeviceModel2 deviceModel) {
                SyncCallbackHelper.notifyDeviceSynced(this, deviceModel);
            }
        });
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onSyncError(DeviceModel2 syncDevice, int syncType) {
        // Results for another device, or after binding state ends, are logged with the device's
        // did and status and then ignored.
        if (isCurrentDevice(syncDevice)) {
            Logger2.log(
                String.format("%s sync error:%d,did:%s\n", LOG_TAG, syncType, syncDevice.getDid()));
            resultObservable.dispatchResult(syncDevice, syncType, false, null);
            // The result is recorded after the callbacks hear it, and completion is judged only
            // against syncTypes, so the run finishes when the last enabled type reports.
            syncResults.put(syncType, RESULT_FAILED);

            //全部同步完成回调 失败
            if (allSynced(syncTypes)) {
                checkSyncComplete(syncDevice, forceSyncTypes);
            }
        } else {
            Logger2.log(String.format("%s sync error:%d status is invalid,did:%s,status=%d\n",
                LOG_TAG, syncType,
                syncDevice != null ? syncDevice.getDid() : "null",
                syncDevice != null ? syncDevice.getConnectStatus() : -100));
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onSyncSuccess(DeviceModel2 syncDevice, int syncType, @Nullable Object result) {
        if (isCurrentDevice(syncDevice)) {
            Logger2.log(String.format("%s sync success:%d,did:%s\n", LOG_TAG, syncType,
                syncDevice.getDid()));
            resultObservable.dispatchResult(syncDevice, syncType, true, result);
            syncResults.put(syncType, RESULT_SUCCESS);

            //全部同步完成 成功
            if (allSynced(syncTypes)) {
                checkSyncComplete(syncDevice, forceSyncTypes);
            }
        } else {
            Logger2.log(String.format("%s sync success:%d status is invalid,did:%s,status=%d\n",
                LOG_TAG, syncType,
                syncDevice != null ? syncDevice.getDid() : "null",
                syncDevice != null ? syncDevice.getConnectStatus() : -100));
        }
    }

    /**
     * Run completion goes through finishSync; this override delegates to an empty helper.
     */
    @Override
    public void onSyncFinished(DeviceModel2 device, boolean isSuccess) {
        SyncCallbackHelper.notifySyncFinished(this, device, isSuccess);
    }

    /**
     * 刷新设备列表
     */
    public void requestDeviceListIfNeeded(boolean isForce) {
        // A request goes out when it is forced, when none has been made yet, or when more than 30
        // minutes have passed; the timestamp is not updated here.
        if (isForce
            || lastListRequestTime == 0
            || (System.currentTimeMillis() - lastListRequestTime) > DEVICE_LIST_INTERVAL_MILLIS) {
            Logger2.log(String.format(
                "%s syncDeviceList onVisible,start requestDeviceList,isForce%b:\n",
                LOG_TAG, isForce));
            // The cast picks which requestDevices overload runs when null is passed.
            DeviceManager.getInstance().requestDevices((ListCallback) null);
        }
    }

    /**
     * Builds a localised "time ago" text with a leading space. Example: 125 minutes gives 2 hours
     * and 5 minutes, 120 gives the hour-only form, and 59 gives minutes only. Under one minute, or
     * a clock set earlier than lastSyncTime, gives an empty string.
     */
    public String getLastSyncTimeDesc() {
        if (lastSyncTime == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        final Context context = WearableApplication.getInstance().getApplicationContext();

        long diff = System.currentTimeMillis() - lastSyncTime;

        if (diff > 0) {
            // toMinutes truncates, so 119 seconds count as 1 minute.
            int pastMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(diff);

            if (pastMinutes >= 60) {
                int hour = pastMinutes / 60;
                int min = pastMinutes % 60;

                if (min == 0) {
                    sb.append(" ").append(context.getString(R.string.device_time_hour_ago,
                        context.getResources()
                            .getQuantityString(R.plurals.unit_hour_desc, hour, hour)));
                } else {
                    sb.append(" ").append(
                        context.getString(R.string.device_time_hour_minute_ago,
                            context.getResources()
                                .getQuantityString(R.plurals.unit_hour_desc, hour, hour),
                            context.getResources()
                                .getQuantityString(R.plurals.unit_min_desc, min, min)));
                }
            } else if (pastMinutes > 0) {
                sb.append(" ").append(context.getString(R.string.device_time_minute_ago,
                    context.getResources()
                        .getQuantityString(R.plurals.unit_min_desc, pastMinutes, pastMinutes)));
            }
        }

        return sb.toString();
    }

    /**
     * 移除设备同步通知
     *
     * @param observable 设备同步通知实例
     */
    public void removeSyncListener(SyncListener observable) {
        syncObservable.removeListener(observable);
    }

    /**
     * 移除设备同步结果监听
     *
     * @param resultCallback 设备同步结果监听实例
     */
    public void removeResultCallback(DeviceDataSyncResultListener resultCallback) {
        resultObservable.removeCallback(resultCallback);
    }

    @Override
    public void onSyncStarted(DeviceModel2 device) {
        SyncCallbackHelper.notifyDeviceSynced(this, device);
    }

    /**
     * currentDevice is set before any listener starts, so their results pass the isCurrentDevice
     * check. If either type list is null, the exception is thrown after the device has already
     * been set SYNCING and the started callbacks have been sent.
     */
    public void startSync(@NotNull DeviceModel2 device) {
        if (!canStartSync(device)) {
            return;
        }
        currentDevice = device;
        device.setConnectStatus(DeviceStatus.STATUS_SYNCING);
        //同步监听通知
        resultObservable.dispatchSyncStarted(device);

        syncTypes = device.getEnabledFeatures();
        forceSyncTypes = device.getPendingFeatures();

        if (syncTypes != null && forceSyncTypes != null) {
            //初始化 同步结果
            initSyncResults(syncTypes);
            Logger2.log(String.format("%s syncData,deviceModel:%s\n\n", LOG_TAG, device.getDid()));
            syncObservable.syncData(device, this);
        } else {
            throw new IllegalArgumentException("need set syncType and forceSyncTypes");
        }
    }

    /**
     * Only a linked device is synced; one that has never synced (lastSyncTime 0) is always due. A
     * return of true means startSync was called, though it may still refuse to start.
     */
    public boolean syncIfDue(@NonNull DeviceModel2 currentDevice) {
        if (!currentDevice.isConnected()) {
            return false;
        }
        //同步时间超过规定时间
        boolean needSync =
            System.currentTimeMillis() - lastSyncTime > SYNC_INTERVAL_MILLIS;
        // The interval is measured from the last successful run, so after a failed run the next
        // call syncs again.
        if (needSync) {
            Logger2.log(String.format("%s start syncAtFixRate,synced\n", LOG_TAG));
            startSync(currentDevice);
        }
        return needSync;

    }
}
