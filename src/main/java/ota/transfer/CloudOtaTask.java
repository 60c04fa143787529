/*
 * Uploads firmware through DeviceCommandSender's file transfer, after an optional check with the
 * device. When a latest version is given, updateAccount asks the device first; only reply kind 0
 * starts the upload, and other kinds become listener error codes. Sender progress counts are
 * turned into percentages, and every sender error becomes -1.
 */
package ota.transfer;

import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;

import java.io.File;

import app.wear.transport.BleTransport;
import app.wearos.ResultCallback;
import device.bind.transfer.DeviceCommandSender;
import proto.payload.ProtoTypes;
import transfer.callback.SendCallback;

public class CloudOtaTask extends OtaTask {

    public CloudOtaTask(BleTransport connection, File firmwareFile, DownloadListener listener) {
        super(connection, firmwareFile, listener);
    }

    private void startDownload() {
        //发送OTA包
        DeviceCommandSender sender = new DeviceCommandSender(connection);
        SendCallback sendCallback = new SendCallback() {
            @Override
            public void onProgress(int completed, int total) {
                // Float arithmetic keeps the fraction before the cast, so 512 of 2048 gives 25.
                listener.onProgress((int) (100.0f * completed / total));
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(-1);
            }

            @Override
            public void onComplete() {
                listener.onComplete();
                stop();
            }
        };
        sender.sendFile(firmwareFile.getAbsolutePath(), sendCallback);
    }

    /**
     * Holds no state, so the call from onComplete has no effect.
     */
    @Override
    public void stop() {

    }

    @Override
    public void start(BleDeviceModel deviceModel, DeviceModel.LatestVersion latestVersion) {
        //有版本信息时先向设备确认状态，否则直接发送
        if (latestVersion != null) {
            deviceModel.updateAccount(latestVersion.force, 0, latestVersion.version, latestVersion.getMD5(), new ResultCallback<ProtoTypes.Frame.FrameItem>() {
                @Override
                public void onError(int errorCode) {
                    listener.onError(-1);
                }

                @Override
                public void onSuccess(ProtoTypes.Frame.FrameItem frameItem) {
                    int kind = frameItem.kind;
                    if (kind == 0) {
                        startDownload();
                    } else {
                        int code;
                        // Kind 2 maps to 8, 4 to 7 and 3 to 5; any other non-zero kind maps to -1.
                        if (kind == 2) {
                            code = 8;
                        } else if (kind == 4) {
                            code = 7;
                        } else if (kind == 3) {
                            code = 5;
                        } else {
                            code = -1;
                        }
                        listener.onError(code);
                    }
                }
            });
        } else {
            startDownload();
        }
    }
}
