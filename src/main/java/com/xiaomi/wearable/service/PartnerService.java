/*
 * Bound service whose binder hands the Bluetooth LE device held by DeviceManager to a binding
 * client as a SmartWatchInfo. onBind returns the same binder on every bind. Each y() call clears
 * the stored device, so after a device is set only the first call gets a non-null result.
 */
package com.xiaomi.wearable.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.bluetooth.connect.DeviceManager;
import com.google.android.clockwork.companion.partnerapi.SmartWatchInfo;
import com.google.android.clockwork.companion.partnerapi.f;
import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable2.R;

public class PartnerService extends Service {
    /**
     * Created once per service instance and shared by every client that binds.
     */
    private IBinder binder = new f.a() {
        @Override
        public SmartWatchInfo y() throws RemoteException {
            BleDevice phoneBleDevice = DeviceManager.getInstance().getBleDevice();
            if (phoneBleDevice != null) {
                LogUtils2.logInfo("get smartWatchInfo==" + phoneBleDevice.getName());
                // The device is handed out only once
                DeviceManager.getInstance().setBleDevice((BleDevice) null);
                // The current time, the default device icon drawable, the device name and its MAC
                // are passed through the SmartWatchInfo chain that starts at e().
                return SmartWatchInfo.e().a(System.currentTimeMillis())
                        .a(R.drawable.icon_default_device_big)
                        .a(phoneBleDevice.getName())
                        .b(phoneBleDevice.getMac())
                        .a();
            }
            // Reached when no device was set, and on every later call once the device has been
            // handed out and cleared.
            LogUtils2.logInfo("get smartWatchInfo==null");
            return null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils2.logInfo("bind PartnerService");
        return binder;
    }
}
