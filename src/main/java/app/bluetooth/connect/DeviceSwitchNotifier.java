/*
 * Singleton that switches the current device and tells the interested parts of the UI about it.
 * switchDevicePage selects the device through DeviceManager and refreshes keep-alive, then either
 * relaunches the main activity with the did or calls the registered StringCallback listeners with
 * it. Listeners are kept in a plain list without duplicates.
 */
package app.bluetooth.connect;

import android.os.Bundle;

import com.xiaomi.wearable.app.keepalive.KeepAliveHelper;
import com.xiaomi.wearable.app.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.log.Logger2;
import device.base.DeviceModel2;
import app.network.callback.StringCallback;

import org.jetbrains.annotations.NotNull;

public class DeviceSwitchNotifier {
    private List<StringCallback> listeners = new ArrayList<>();
    public static DeviceSwitchNotifier getInstance() {
        return DeviceSwitchNotifierHolder.INSTANCE;
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void switchToDevice(@NotNull DeviceModel2 dm) {
        switchDevicePage(true, dm);
    }

    /**
     * With changePage true, the did goes to MainActivity under "key_device" with the switch action
     * and the listeners are not called; with false, only the listeners are called. Selection is
     * skipped inside DeviceManager when the model is already current.
     */
    public void switchDevicePage(boolean changePage, @NotNull DeviceModel2 deviceModel) {
        DeviceManager.getInstance().selectDevice(deviceModel);
        KeepAliveHelper.getInstance().updateKeepAlive();
        Logger2.info(String.format("%s isChangePage:%s did:%s", "|DEVICE|", changePage, deviceModel.getDid()));
        if (changePage) {
            Bundle bundle = new Bundle();
            bundle.putString("key_device", deviceModel.getDid());
            MainActivity.launch("wear.action.SWITCH_DEVICE", bundle);
        } else {
            DeviceSwitchNotifier.getInstance().notifyListeners(deviceModel.getDid());
        }
    }

    public void addListener(@NotNull StringCallback cb) {
        // Duplicates are detected with equals, so adding the same callback twice keeps one entry.
        if (!listeners.contains(cb)) {
            listeners.add(cb);
        }
    }

    public void removeListener(@NotNull StringCallback cb) {
        listeners.remove(cb);
    }

    /**
     * Each listener receives the did in the order it was added.
     */
    public void notifyListeners(String did) {
        if (listeners.size() > 0) {
            for (StringCallback listener : listeners) {
                listener.onText(did);
            }
        }
    }

    private static class DeviceSwitchNotifierHolder {
        private static final DeviceSwitchNotifier INSTANCE = new DeviceSwitchNotifier();
    }
}
