/*
 * Gson model of the phone screen-lock kind the device unlocks, kept as the int from JSON key
 * "unlockScreenType".
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Device setting "unlockScreenType": which kind of phone screen lock the device unlocks.
 */
public class UnlockScreenType {
    @Expose
    @SerializedName(value = "unlockScreenType")
    private int unlockScreenType;

    public int getUnlockScreenType() {
        return unlockScreenType;
    }
}
