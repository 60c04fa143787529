/*
 * Base for firmware senders: keeps the transport, firmware file and result listener that
 * subclasses use, and leaves start() and stop() to them. One subclass sends over the packet
 * protocol, the other through a file sender.
 */
package ota.transfer;

import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;

import java.io.File;

import app.wear.transport.BleTransport;

/**
 * 向BLE设备发送OTA升级文件
 */
public abstract class OtaTask {
    protected final BleTransport connection;
    protected final File firmwareFile;
    protected final DownloadListener listener;

    public OtaTask(BleTransport connection, File firmwareFile, DownloadListener listener) {
        this.connection = connection;
        this.firmwareFile = firmwareFile;
        this.listener = listener;
    }

    /**
     * 停止操作
     */
    public abstract void stop();

    public abstract void start(BleDeviceModel deviceModel, DeviceModel.LatestVersion latestVersion);
}
