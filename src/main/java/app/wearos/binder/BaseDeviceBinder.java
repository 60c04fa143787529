/*
 * Runs the step after a device is bound to the server. onBindToServerSuccess marks the locally
 * known device as pending, removes it from the user's stored devices, then asks DeviceManager for
 * the device list. requestDeviceList retries itself from its own callbacks on a status code, an
 * error, an empty list or a missing MAC, sharing retryCount and a single disposable across
 * attempts. When the device shows up it is enabled for sync, shown as the current device page and
 * announced with a DeviceBoundChangeEvent. destroy disposes any request still in flight.
 */
package app.wearos.binder;

import androidx.annotation.CallSuper;

import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.event.DeviceBoundChangeEvent;
import com.xiaomi.wearable.common.util.DateUtils2;

import io.reactivex.disposables.Disposable;

import java.util.List;

import app.core.log.Logger2;
import app.bluetooth.connect.DeviceManager;
import app.bluetooth.connect.DeviceSwitchNotifier;
import app.network.callback.ListCallback;
import device.base.DeviceModel2;
import device.base.SyncTarget;
import app.prefs.UserInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public abstract class BaseDeviceBinder implements DeviceBinder {

    /**
     * True when an existing device model is bound again; it adds the result-pending mark in
     * onBindToServerSuccess and is read by subclasses.
     */
    boolean rebind = false;
    /**
     * Counts requests in the current chain; a successful lookup sets it back to 0, so a later bind
     * starts with a full set of attempts.
     */
    private int retryCount = 0;
    private Disposable disposable;

    public BaseDeviceBinder(boolean rebind) {
        this.rebind = rebind;
    }

    private void requestDeviceList(@NotNull final String mac) {
        // gives up after two requests and resets the counter
        retryCount++;
        if(retryCount>2){
            retryCount = 0;
            return;
        }
        // Only one request is kept: each attempt, including retries started from inside a
        // callback, disposes the previous subscription before replacing it.
        DateUtils2.disposeQuietly(disposable);
        Logger2.log(String.format("%s onBindFinish,start requestDeviceList,mac:%s\n\n", getTag(), mac));
        disposable = DeviceManager.getInstance().requestDevices(new ListCallback<DeviceModel.Device>() {
            @Override
            public void onStatus(int status) {
                super.onStatus(status);
                requestDeviceList(mac);
                Logger2.log(String.format("%s requestDeviceList errorCode:%s\n\n", getTag(), status + ""));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                requestDeviceList(mac);
                Logger2.log(String.format("%s requestDeviceList exception:%s\n\n", getTag(), DateUtils2.getStackTraceString(e)));
            }

            @Override
            public void onSuccess(List<DeviceModel.Device> devices) {

                String log;
                // Success needs both a non-empty list and a model with this MAC; any other outcome
                // falls through to the log and retry at the end.
                if (devices != null && devices.size() > 0) {
                    DeviceModel2 device = DeviceManager.getInstance().findDeviceByMac(mac);
                    if (device != null) {
                        // The cast assumes the model found by MAC implements SyncTarget; a model
                        // that does not throws ClassCastException here.
                        SyncTarget syncTarget = ((SyncTarget) device);
                        syncTarget.setEnabled(true);
                        if (device instanceof BleDeviceModel) {
                            ((BleDeviceModel) device).mergeDeviceStatus(3);
                        }

                        DeviceSwitchNotifier.getInstance().switchDevicePage(false, device);

                        log = String.format("%s bind finish,requestDeviceList success,mac:%s\n\n", getTag(), mac);
                        Logger2.log(log);

                        retryCount = 0;

                        EventBus.getDefault().post(new DeviceBoundChangeEvent(device.getDid(), true));

                        return;
                    } else {
                        log = String.format("%s requestDeviceList,not findDevice,mac:%s\n\n", getTag(), mac);
                    }
                } else {
                    log = String.format("%s requestDeviceList size=0,mac:%s\n\n", getTag(), mac);
                }

                Logger2.log(log);

                requestDeviceList(mac);

            }
        });
    }

    protected void onBindToServerSuccess(final String mac) {
        DeviceModel2 device = DeviceManager.getInstance().findDeviceByMac(mac);
        if (device != null) {
            Logger2.log(String.format("%s onBindToServerSuccess\uff0cdid:%s mac:%s", getTag(), device.getDid(), mac));
            ((SyncTarget) device).setRequestPending();
            if (rebind) {
                ((SyncTarget) device).setResultPending();
            }

            UserInfoManager.getInstance().removeDevice(device.getDid());
        }
        // The device-list request runs whether or not a model was found for this MAC.
        requestDeviceList(mac);
    }

    /**
     * CallSuper makes overriding classes keep disposing the pending device-list request.
     */
    @CallSuper
    @Override
    public void destroy() {
        DateUtils2.disposeQuietly(disposable);
    }
}
