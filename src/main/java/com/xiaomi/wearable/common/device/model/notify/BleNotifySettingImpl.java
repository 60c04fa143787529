/*
 * Keeps notification settings for Bluetooth devices in per-device prefs keyed by did. The
 * allowed-app list is stored as a JSON array string. The master switch and the screen-sleep flag
 * are separate pref values. Each lookup reads prefs afresh: getAllowedApps yields null when the
 * master switch is off or nothing is stored. matchesAllowedApp then requires the device to be
 * listed by DeviceManager and connected before it prefix-matches the package against the list.
 */
package com.xiaomi.wearable.common.device.model.notify;

import android.text.TextUtils;

import com.xiaomi.wearable.common.util.JsonUtils;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.prefs.BlePrefs;

import java.util.ArrayList;
import java.util.List;

import device.base.DeviceModel2;
import app.bluetooth.connect.DeviceManager;

/**
 * 蓝牙设备的通知推送设置
 */
public final class BleNotifySettingImpl implements NotifySetting {
    private static final String logTag = "BleNotifySettingImpl";

    /**
     * One shared instance, created when the class loads; the private constructor keeps it the only
     * one.
     */
    private static BleNotifySettingImpl instance = new BleNotifySettingImpl();

    private BleNotifySettingImpl() {
    }

    public static BleNotifySettingImpl getInstance() {
        return instance;
    }

    /**
     * The list is rebuilt from prefs on each call, whether or not notifications are enabled, so
     * existing entries are kept.
     */
    @Override
    public void setAppNotifyEnabled(String did, String app, boolean isEnable) {
        String storedApps = BlePrefs.getInstance().getNotificationEnableList(did);
        // An empty pref skips parsing, and a null parse result is replaced by an empty list, so a
        // first enable starts a new list.
        List<String> list = TextUtils.isEmpty(storedApps) ? null : JsonUtils.fromJsonList(storedApps, String.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (isEnable) {
            // Entries stay unique; enabling an app that is already listed changes nothing.
            if (!list.contains(app)) {
                list.add(app);
            }
        } else {
            // Removes the first equal entry and does nothing if the app is absent.
            list.remove(app);
        }
        String jsonStr = JsonUtils.toJson(list);
        LogUtils2.logInfo(logTag, "setNotifyEnable enable list = " + jsonStr);
        BlePrefs.getInstance().setNotificationEnableList(did, jsonStr);
    }

    @Override
    public void setScreenSleepEnabled(String did, boolean isEnable) {
        BlePrefs.getInstance().setNotificationOnlyScreenLock(did, isEnable);
    }

    @Override
    public boolean isNotifyEnabled(String did) {
        return BlePrefs.getInstance().isSyncNotification(did);
    }

    @Override
    public boolean isAppNotifyEnabled(String did, String appPackageName) {
        List<String> allowedApps = getAllowedApps(did);
        return matchesAllowedApp(did, appPackageName, allowedApps);
    }

    @Override
    public boolean isAppNotifyEnabledWithFallback(String did, String appPackageName, String fallbackPackageName) {
        List<String> allowedApps = getAllowedApps(did);
        if (matchesAllowedApp(did, appPackageName, allowedApps)) {
            return true;
        }
        // The second check runs only when the package is exactly XMSF_PACKAGE. It tests the
        // fallback package against the same list, so a message posted under that package passes if
        // its fallback app is allowed.
        if (NotifySetting.XMSF_PACKAGE.equals(appPackageName) && !TextUtils.isEmpty(fallbackPackageName)) {
            return matchesAllowedApp(did, fallbackPackageName, allowedApps);
        }
        return false;
    }

    @Override
    public boolean matchesAllowedApp(String did, String appPackageName, List<String> allowedApps) {
        DeviceModel2 targetDevice = null;
        DeviceModel2[] deviceList = DeviceManager.getInstance().getAllDeviceModels();
        // Linear search by did; if no model matches, targetDevice stays null and isDeviceReady
        // rejects it.
        for (DeviceModel2 device : deviceList) {
            if (TextUtils.equals(did, device.getDid())) {
                targetDevice = device;
                break;
            }
        }
        if (!NotifySettingUtils.isDeviceReady(targetDevice)) {
            return false;
        }
        if (allowedApps == null) {
            return false;
        }

        // Any package in SYSTEM_CALL_APPS is replaced by TELEPHONY_APP, so a single stored
        // telephony entry covers every dialer and in-call package.
        if (NotifySettingUtils.isSystemCallApp(appPackageName)) {
            appPackageName = NotifySetting.TELEPHONY_APP;
        }
        for (final String allowedApp : allowedApps) {
            // Prefix match: an entry "com.example" allows "com.example" and "com.example.chat",
            // and also "com.examplex".
            if (appPackageName.startsWith(allowedApp)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearSettings(String did) {
        BlePrefs.getInstance().clearForAccount(did);
    }

    @Override
    public void setNotifyEnabled(String did, boolean enable) {
        BlePrefs.getInstance().setSyncNotification(did, enable);
    }

    @Override
    public boolean isScreenSleepEnabled(String did) {
        return BlePrefs.getInstance().isNotificationOnlyScreenLock(did);
    }

    @Override
    public List<String> getAllowedApps(String did) {
        // Returns null, not an empty list, when notifications are off or no list is stored;
        // matchesAllowedApp treats null as "nothing allowed".
        if (isNotifyEnabled(did)) {
            String ancsApps = BlePrefs.getInstance().getNotificationEnableList(did);
            if (!TextUtils.isEmpty(ancsApps)) {
                return JsonUtils.fromJsonList(ancsApps, String.class);
            }
        }
        return null;
    }
}
