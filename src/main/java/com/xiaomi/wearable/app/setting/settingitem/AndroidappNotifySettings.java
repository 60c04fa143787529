/*
 * Gson model of the app notification setting: a master switch, a flag for notifying while the
 * screen sleeps, and the allowed package names held as one comma-joined string.
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Device setting for app notifications: on or off, whether to notify while the screen sleeps, and
 * the package names allowed, joined by commas.
 */
public class AndroidappNotifySettings {
    @Expose
    @SerializedName(value = "notifiOn")
    private boolean notifiOn;

    @Expose
    @SerializedName(value = "screenSleepOn")
    private boolean screenSleepOn;

    @Expose
    @SerializedName(value = "apps")
    private String apps;

    public boolean isNotifiOn() {
        return notifiOn;
    }

    public void setNotifiOn(boolean notifiOn) {
        this.notifiOn = notifiOn;
    }

    public boolean isScreenSleepOn() {
        return screenSleepOn;
    }

    public void setScreenSleepOn(boolean screenSleepOn) {
        this.screenSleepOn = screenSleepOn;
    }

    public String getApps() {
        return apps;
    }

    public void setApps(String apps) {
        this.apps = apps;
    }
}
