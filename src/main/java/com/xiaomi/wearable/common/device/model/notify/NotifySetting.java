/*
 * Contract for per-device notification settings keyed by did: a master switch, a screen-sleep
 * flag, an allowed-app list, and checks whether a package may notify. It also holds constants
 * shared by its implementations.
 */
package com.xiaomi.wearable.common.device.model.notify;

import java.util.List;

/**
 * 设备通知推送配置相关的接口
 */
public interface NotifySetting {
    String XMSF_PACKAGE = "com.xiaomi.xmsf";
    /**
     * Marker entry stored in app lists; matchers substitute it for any SYSTEM_CALL_APPS package.
     */
    String TELEPHONY_APP = "telephony_app";
    /**
     * Compared by exact string equality in NotifySettingUtils.isSystemCallApp.
     */
    String[] SYSTEM_CALL_APPS = new String[] {
            "com.android.incallui",
            "com.android.server.telecom",
            "com.android.phone",
            "com.android.dialer",
            "com.samsung.android.incallui",
            "com.samsung.android.dialer",
            "com.google.android.dialer",
            "com.android.contacts",
            "com.samsung.android.contacts",
    };

    /**
     * 设置应用通知开关，包括推送应用
     *
     * @param did    设备id
     * @param app    应用
     * @param isEnable 是否开关
     */
    void setAppNotifyEnabled(String did, String app, boolean isEnable);

    void setScreenSleepEnabled(String did, boolean isEnable);

    /**
     * 获取应用通知开关，包括推送应用
     *
     * @param did 设备id
     */
    boolean isNotifyEnabled(String did);

    boolean isAppNotifyEnabled(String did, String appPackageName);

    /**
     * The fallback package is tested only when the primary package is XMSF_PACKAGE and does not
     * match.
     */
    boolean isAppNotifyEnabledWithFallback(String did, String appPackageName, String fallbackPackageName);

    boolean matchesAllowedApp(String did, String appPackageName, List<String> allowedApps);

    void clearSettings(String did);

    void setNotifyEnabled(String did, boolean enable);

    boolean isScreenSleepEnabled(String did);

    /**
     * In the implementations shown, the Bluetooth prefs version returns null when notifications
     * are off, and the synced-setting version returns an empty list.
     */
    List<String> getAllowedApps(String did);
}
