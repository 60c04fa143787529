package app.device.connect;

/**
 * 设备连接相关通知
 */
public interface DeviceConnectListener {

    /**
     * 是否拦截指定的错误
     *
     * @param errorCode 错误码
     * @param retryCount 重试次数
     * @return true 不需要处理
     */
    boolean shouldIntercept(int errorCode, int retryCount);

    /**
     * 开始连接设备
     */
    void onConnectPrepare();

    /**
     * 设备连接失败
     *
     * @param errorCode 错误码
     */
    void onConnectFailure(int errorCode);

    /**
     * 设备连接成功
     */
    void onConnectSuccess();

    /**
     * 蓝牙被关闭
     */
    void onBluetoothClosed();
}
