/*
 * Gson model of the device setting that says whether the device announces alarms. It is a single
 * boolean serialized under the JSON name "enable".
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Device setting "alarmNotifyEnabled": whether the device announces alarms.
 */
public class AlarmNotifyEnabled {
    @Expose
    @SerializedName(value = "enable")
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
