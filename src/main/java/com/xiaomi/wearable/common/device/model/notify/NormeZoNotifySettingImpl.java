/*
 * Notification settings for devices routed here are kept in the synced device setting item
 * "androidappNotifySettings" through DeviceSettingManager. Each did's state is loaded once into an
 * in-memory AppNotifyState cache and read from there afterwards. Every setter mutates the cached
 * object and then writes the whole state back as an AndroidappNotifySettings. Matching follows the
 * same rules as the Bluetooth prefs version: the device must be connected, system call packages
 * map to TELEPHONY_APP, and entries match by prefix.
 */
package com.xiaomi.wearable.common.device.model.notify;

import android.provider.Telephony;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.xiaomi.hm.health.bt.profile.alert.HMAlertApp;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.setting.DeviceSettingManager;
import com.xiaomi.wearable.app.setting.settingitem.AndroidappNotifySettings;
import com.xiaomi.wearable.common.db.table.UploadRecord;
import com.xiaomi.wearable.common.util.JsonUtils;
import com.xiaomi.wearable.common.util.LogUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import device.base.DeviceModel2;
import app.bluetooth.connect.DeviceManager;

/**
 * 华米设备的通知推送设置，保存在设备设置项 androidappNotifySettings 中
 */
public class NormeZoNotifySettingImpl implements NotifySetting {
    private static final String logTag = "NormeZoNotifySettingImpl";

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_RED_PACKET = "[微信红包]";
    /**
     * Filled once at class load. The default-SMS lookup needs WearableApplication to be available
     * then, and later changes of the default SMS app are not reflected.
     */
    private static final List<String> smsPackages = new ArrayList<String>() {
        {
            // 系统短信应用及默认短信应用
            add("com.android.mms");
            add("com.android.mms.service");
            add(Telephony.Sms.getDefaultSmsPackage(WearableApplication.getInstance()));
        }
    };

    private static NormeZoNotifySettingImpl instance = new NormeZoNotifySettingImpl();

    public static NormeZoNotifySettingImpl getInstance() {
        return instance;
    }

    /**
     * Keys are exact package names, and HashMap lookup is case-sensitive. That is why the Alipay
     * package appears in two spellings and several packages share one HMAlertApp value, such as
     * the four QQ variants.
     */
    private static final HashMap<String, HMAlertApp> alertApps = new HashMap<String, HMAlertApp>() {
        {
            put("com.facebook.katana", HMAlertApp.FACEBOOK);
            put("com.xiaomi.hm.health", HMAlertApp.MSPORT);
            put("com.xiaomi.channel", HMAlertApp.MTALKING);
            put("com.tencent.mobileqq", HMAlertApp.QQ);
            put("com.tencent.qqlite", HMAlertApp.QQ);
            put("com.tencent.minihd.qq", HMAlertApp.QQ);
            put("com.tencent.mobileqqi", HMAlertApp.QQ);
            put("com.snapchat.android", HMAlertApp.SNAPCHAT);
            put("com.taobao.taobao", HMAlertApp.TAOBAO);
            put("com.twitter.android", HMAlertApp.TWITTER);
            put("com.tencent.mm", HMAlertApp.WECHAT);
            put("com.sina.weibo", HMAlertApp.WEIBO);
            put("com.whatsapp", HMAlertApp.WHATSAPP);
            put("com.eg.android.alipaygphone", HMAlertApp.ZHIFUBAO);
            put("com.eg.android.AlipayGphone", HMAlertApp.ZHIFUBAO);
            put("com.immomo.momo", HMAlertApp.MOMO);
            put("jp.naver.line.android", HMAlertApp.LINE);
            put("com.taobao.qianniu", HMAlertApp.QIANNIU);
            put("com.baidu.tieba", HMAlertApp.TIEBA);
            put("com.qzone", HMAlertApp.QQZONE);
            put("com.taobao.fleamarket", HMAlertApp.XIANYU);
            put("com.taobao.idlefish", HMAlertApp.XIANYU);
            put("com.xiaomi.shop", HMAlertApp.MISHOP);
            put("com.jingdong.app.mall", HMAlertApp.JD);
            put("com.alibaba.android.rimet", HMAlertApp.DINGDING);
            put("com.android.calendar", HMAlertApp.CALENDAR);
            put("com.google.android.calendar", HMAlertApp.CALENDAR);
            put("com.bbk.calendar", HMAlertApp.CALENDAR);
            put("com.viber.voip", HMAlertApp.VIBER);
            put("org.telegram.messenger", HMAlertApp.MESSENGER);
            put("com.facebook.orca", HMAlertApp.FMESSENGER);
            put("com.kakao.talk", HMAlertApp.KAKAOTALK);
            put("com.skype.raider", HMAlertApp.SKYPE);
            put("com.vkontakte.android", HMAlertApp.VKONTAKTE);
            put("com.instagram.android", HMAlertApp.INSTAGRAM);
            put("com.google.android.talk", HMAlertApp.HANGOUTS);
            put("com.nianticlabs.pokemongo", HMAlertApp.POKEMON);
            put("com.tencent.tim", HMAlertApp.TIM);
            put("com.google.android.youtube", HMAlertApp.YOUTUBE);
            put("com.normezo.watch.hmwatchmanager", HMAlertApp.AMAZFIT);
            put("com.xiaomi.smarthome", HMAlertApp.MI_JIA);
        }
    };

    /**
     * Per-did cache filled by getOrLoadSettings. Callers receive the cached object itself, so
     * field changes made through it are the cached state.
     */
    private HashMap<String, AppNotifyState> settingsCache = new HashMap<>();

    private NormeZoNotifySettingImpl() {
    }

    @NonNull
    private AppNotifyState getOrLoadSettings(String did) {
        // A cache hit returns immediately, so later changes to the stored device setting are not
        // re-read for that did.
        AppNotifyState settings = settingsCache.get(did);
        if (settings != null) {
            return settings;
        }
        UploadRecord record = DeviceSettingManager.getInstance().findItem(did, "androidappNotifySettings");
        // A missing record or empty payload gives the defaults: both switches off and an empty app
        // list.
        if (record != null && !TextUtils.isEmpty(record.realmGet$payload())) {
            AndroidappNotifySettings setting = JsonUtils.fromJson(record.realmGet$payload(), AndroidappNotifySettings.class);
            // fromSettings returns defaults if the JSON parse produced null.
            settings = AppNotifyState.fromSettings(setting);
        } else {
            settings = new AppNotifyState();
        }
        settingsCache.put(did, settings);
        return settings;
    }

    @Override
    public void setAppNotifyEnabled(String did, String app, boolean isEnable) {
        AppNotifyState settings = getOrLoadSettings(did);
        // This is the cached list, so add and remove below edit the cached state directly.
        List<String> list = settings.apps;
        if (list == null) {
            list = new ArrayList<>();
        }
        if (isEnable) {
            if (!list.contains(app)) {
                list.add(app);
            }
        } else {
            list.remove(app);
        }
        settingsCache.put(did, settings);
        // The whole state is serialized, not just the changed entry: apps ["a","b"] with notifyOn
        // true are saved as apps "a,b" plus both flags.
        AndroidappNotifySettings newSetting = AppNotifyState.toSettings(settings);
        LogUtils2.logInfo(logTag, "setNotifyEnable setting is " + newSetting);
        DeviceSettingManager.getInstance().saveDeviceSetting(did, "androidappNotifySettings", newSetting);
    }

    @Override
    public void setScreenSleepEnabled(String did, boolean isEnable) {
        AppNotifyState settings = getOrLoadSettings(did);
        // Updates the cache first, so isScreenSleepEnabled reflects the change at once.
        settings.screenSleepOn = isEnable;
        AndroidappNotifySettings newSetting = AppNotifyState.toSettings(settings);
        DeviceSettingManager.getInstance().saveDeviceSetting(did, "androidappNotifySettings", newSetting);
    }

    @Override
    public boolean isNotifyEnabled(String did) {
        AppNotifyState settings = getOrLoadSettings(did);
        return settings.notifyOn;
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
        // Same fallback rule as the Bluetooth version: the fallback is tried only for XMSF_PACKAGE
        // and only if it is non-empty.
        if (NotifySetting.XMSF_PACKAGE.equals(appPackageName) && !TextUtils.isEmpty(fallbackPackageName)) {
            return matchesAllowedApp(did, fallbackPackageName, allowedApps);
        }
        return false;
    }

    @Override
    public boolean matchesAllowedApp(String did, String appPackageName, List<String> allowedApps) {
        DeviceModel2 targetDevice = null;
        DeviceModel2[] deviceList = DeviceManager.getInstance().getAllDeviceModels();
        // If no connected model has this did, targetDevice stays null and the check fails.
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

        // Maps dialer and in-call packages onto the single TELEPHONY_APP entry.
        if (NotifySettingUtils.isSystemCallApp(appPackageName)) {
            appPackageName = NotifySetting.TELEPHONY_APP;
        }
        for (final String allowedApp : allowedApps) {
            // Prefix match, so an entry also allows packages that extend it, e.g. "com.example"
            // allows "com.example.lite".
            if (appPackageName.startsWith(allowedApp)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearSettings(String did) {
        // Stores an empty-string payload, which a fresh getOrLoadSettings load treats like a
        // missing record and turns into defaults.
        DeviceSettingManager.getInstance().saveDeviceSetting(did, "androidappNotifySettings", "");
    }

    @Override
    public void setNotifyEnabled(String did, boolean enable) {
        AppNotifyState settings = getOrLoadSettings(did);
        settings.notifyOn = enable;
        AndroidappNotifySettings newSetting = AppNotifyState.toSettings(settings);
        DeviceSettingManager.getInstance().saveDeviceSetting(did, "androidappNotifySettings", newSetting);
    }

    @Override
    public boolean isScreenSleepEnabled(String did) {
        AppNotifyState settings = getOrLoadSettings(did);
        return settings.screenSleepOn;
    }

    @Override
    @NonNull
    public List<String> getAllowedApps(String did) {
        AppNotifyState settings = getOrLoadSettings(did);
        // Returns an empty list rather than null when the switch is off. Otherwise it returns the
        // live cached list, so a caller that modifies it changes the cache.
        if (!settings.notifyOn) {
            return new ArrayList<>();
        }
        return settings.apps;
    }
}
