/*
 * Loads the stored shortcut order for the current device and passes it to the view. When nothing
 * is stored or the load fails, it builds a default from the device instead. It also writes a
 * reordered list to the watch. A save is attempted only while the view is available and the device
 * is connected, and the stored setting changes only after the watch accepts the list.
 */
package com.xiaomi.wearable.home.devices.normezo.shortcut;

import android.text.TextUtils;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.app.setting.settingitem.SecondaryScreen;
import com.xiaomi.wearable.app.setting.settingitem.SecondaryScreenItem;
import com.xiaomi.wearable2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import app.config.mvp.RxPresenter;
import device.base.DeviceModel2;
import normezo.device.sync.NormezoWearDevice;

public class ShortcutPresenter extends RxPresenter<ShortcutView> {

    private NormezoWearDevice device;

    public ShortcutPresenter(DeviceModel2 deviceModel2) {
        this.device = (NormezoWearDevice) deviceModel2;
    }


    private void renderList(List<SecondaryScreenItem> items) {
        getView().showShortcuts(items);
    }

    /**
     * The toast for a missing connection is shown here, so callers need no message of their own.
     */
    private boolean isDeviceConnected() {
        if (device.isConnected()) {
            return true;
        }
        ToastUtil.showToast(R.string.device_please_to_connect);
        return false;
    }

    private void loadDefaultScreen() {
        SecondaryScreen screen = ShortcutConverter.buildScreenFromDevice(device);
        renderList(screen.getSecondaryscreen());
    }

    protected void release() {

    }

    /**
     * The list goes to the watch first. Only a true result stores it as a pending setting under
     * the key secondaryscreen for this device id.
     */
    public void saveShortcuts(List<SecondaryScreenItem> items) {
        if (isViewUnavailable()) {
            return;
        }
        if (!isDeviceConnected()) {
            return;
        }
        boolean result = device.getNormezoDevice().setShortcutApp(ShortcutConverter.toShortcutItems(items));
        if (result) {
            ToastUtil.showShortResource(R.string.common_save_success);
            SecondaryScreen screen = new SecondaryScreen();
            screen.setSecondaryscreen(items);
            DeviceSettingManager.getInstance().saveSettingPending(device.getDid(), "secondaryscreen", screen);
        } else {
            ToastUtil.showShortResource(R.string.common_save_fail);
        }
    }

    /**
     * Results are handled on the main thread because they update views, and the subscription is
     * registered through addDisposable. An empty payload and an error both fall back to the
     * default screen, so the view gets a list either way unless it is already unavailable.
     */
    public void loadShortcuts() {
        addDisposable(DeviceSettingManager.getInstance().getItemObservable(device.getDid(), "secondaryscreen")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadRecord -> {
                    if (isViewUnavailable()) {
                        return;
                    }
                    String payload = uploadRecord.getUnquotedPayload();
                    if (!TextUtils.isEmpty(payload)) {
                        SecondaryScreen screen = ShortcutConverter.parseScreen(payload);
                        renderList(screen.getSecondaryscreen());
                    } else {
                        loadDefaultScreen();
                    }
                }, throwable -> {
                    if (isViewUnavailable()) {
                        return;
                    }
                    loadDefaultScreen();
                }));
    }
}
