package device.sync;

import device.base.DeviceModel2;

/**
 * 设备数据同步监听
 */
public interface SyncListener {

    /**
     * 数据同步
     *
     * @param deviceModel    设备
     * @param resultCallback 数据同步结果回调
     */
    void startSync(DeviceModel2 deviceModel, DeviceDataSyncResultListener resultCallback);

    /**
     * SyncResultHelper.dispatchSyncResult is an empty default for this callback.
     */
    void onSyncResult(final int syncResult, boolean serverResult, Object object);
}
