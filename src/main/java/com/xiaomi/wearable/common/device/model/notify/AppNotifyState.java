/*
 * Holds one device's notification state: a master switch, a screen-sleep flag and a list of
 * allowed app entries. The static converters move that state to and from the settings object,
 * joining the list into one comma-separated string and splitting it back.
 */
package com.xiaomi.wearable.common.device.model.notify;

import android.text.TextUtils;

import com.xiaomi.wearable.app.setting.settingitem.AndroidappNotifySettings;

import java.util.ArrayList;
import java.util.List;

public class AppNotifyState {
    private static final String APP_SEPARATOR = ",";

    public boolean notifyOn = false;
    public boolean screenSleepOn = false;
    public List<String> apps = new ArrayList<>();

    /**
     * A null state yields a default settings object with nothing copied. A null or empty app list
     * leaves the settings' apps field unset.
     */
    public static AndroidappNotifySettings toSettings(AppNotifyState state) {
        AndroidappNotifySettings settings = new AndroidappNotifySettings();
        if (null == state) {
            return settings;
        }

        settings.setNotifiOn(state.notifyOn);
        settings.setScreenSleepOn(state.screenSleepOn);
        if (state.apps != null && !state.apps.isEmpty()) {
            StringBuilder sbField = new StringBuilder();
            for (String app : state.apps) {
                sbField.append(app).append(APP_SEPARATOR);
            }

            // Every entry is followed by a separator, so the last character is cut off: ["a","b"]
            // builds "a,b," and is stored as "a,b".
            settings.setApps(sbField.substring(0, sbField.length() - 1));
        }
        return settings;
    }

    public static AppNotifyState fromSettings(AndroidappNotifySettings settings) {
        AppNotifyState state = new AppNotifyState();
        if (null == settings) {
            return state;
        }

        state.notifyOn = settings.isNotifiOn();
        state.screenSleepOn = settings.isScreenSleepOn();
        String appsStr = settings.getApps();
        if (!TextUtils.isEmpty(appsStr)) {
            // String.split drops trailing empty strings, so "a,b," reads back as ["a","b"].
            String[] appsFields = appsStr.split(APP_SEPARATOR);
            if (appsFields != null && appsFields.length > 0) {
                for (String item : appsFields) {
                    state.apps.add(item);
                }
            }
        }
        return state;
    }
}
