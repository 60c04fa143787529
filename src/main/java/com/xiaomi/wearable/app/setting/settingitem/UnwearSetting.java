/*
 * Gson model of the setting that locks the device when it is taken off, with the password that
 * unlocks it. The fields are serialized as "enable" and "password".
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Device setting "leftwristlock": lock the device when taken off, and the password that unlocks it.
 */
public class UnwearSetting {
    @Expose
    @SerializedName(value = "enable")
    private boolean enable;

    @Expose
    @SerializedName(value = "password")
    private String password;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
