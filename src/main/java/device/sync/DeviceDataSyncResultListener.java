package device.sync;

import androidx.annotation.Nullable;

import device.base.DeviceModel2;

/**
 * 设备数据同步结果监听
 */
public interface DeviceDataSyncResultListener {

    /**
     * 同步数据回调
     *
     * @param deviceModel 设备
     */
    default void onSyncFinished(DeviceModel2 deviceModel, boolean isSuccess) {
    }

    /**
     * 同步数据回调
     *
     * @param deviceModel 设备
     * @param type        同步数据的类型
     */
    void onSyncError(DeviceModel2 deviceModel, int type);

    /**
     * 同步数据回调
     *
     * @param deviceModel 设备
     * @param type        同步数据的类型
     */
    void onSyncSuccess(DeviceModel2 deviceModel, int type, @Nullable Object result);

    /**
     * Sent to result callbacks by DeviceEventBus.startSync, before any sync listener is started.
     */
    default void onSyncStarted(DeviceModel2 deviceModel) {
    }
}
