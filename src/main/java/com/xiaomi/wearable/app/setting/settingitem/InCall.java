/*
 * Gson model of the incoming call setting: three booleans for notifying at all, notifying only for
 * contacts and showing the caller's name, plus an int serialized as "inComingCallNotifyTime". Each
 * field maps to the JSON key of the same name.
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Device setting for incoming calls: notify at all, only for contacts, and show the caller's name.
 */
public class InCall {
    @Expose
    @SerializedName(value = "incallNotifyEnabled")
    private boolean incallNotifyEnabled;

    @Expose
    @SerializedName(value = "incallContactNotifyEnabled")
    private boolean incallContactNotifyEnabled;

    @Expose
    @SerializedName(value = "incallNameDisplayEnabled")
    private boolean incallNameDisplayEnabled;

    /**
     * An int under its own JSON key. It is 0 unless set or read from JSON.
     */
    @Expose
    @SerializedName(value = "inComingCallNotifyTime")
    private int inComingCallNotifyTime;

    public boolean isIncallNotifyEnabled() {
        return incallNotifyEnabled;
    }

    public void setIncallNotifyEnabled(boolean incallNotifyEnabled) {
        this.incallNotifyEnabled = incallNotifyEnabled;
    }

    public boolean isIncallContactNotifyEnabled() {
        return incallContactNotifyEnabled;
    }

    public void setIncallContactNotifyEnabled(boolean incallContactNotifyEnabled) {
        this.incallContactNotifyEnabled = incallContactNotifyEnabled;
    }

    public boolean isIncallNameDisplayEnabled() {
        return incallNameDisplayEnabled;
    }

    public void setIncallNameDisplayEnabled(boolean incallNameDisplayEnabled) {
        this.incallNameDisplayEnabled = incallNameDisplayEnabled;
    }

    public void setInComingCallNotifyTime(int inComingCallNotifyTime) {
        this.inComingCallNotifyTime = inComingCallNotifyTime;
    }
}
