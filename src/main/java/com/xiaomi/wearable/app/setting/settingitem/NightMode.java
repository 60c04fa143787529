/*
 * Gson-mapped do-not-disturb settings made of a mode code and a start and end minute, all ints,
 * with hand-written toString, equals and hashCode over the three fields. No field has an
 * initializer, so a new object, or one read from JSON missing a key, holds 0 for each value.
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/***
 * Describe 勿扰模式
 ***/
public class NightMode {
    /**
     * endMinute and startMinute accept any int through their setters, and nothing here requires
     * end to be after start or either to fall within a fixed range.
     */
    @Expose
    @SerializedName(value = "endMinute")
    private int endMinute;
    /**
     * An int code with no meaning assigned in this class; any value is stored and compared as is.
     */
    @Expose
    @SerializedName(value = "nightMode")
    private int nightMode;
    @Expose
    @SerializedName(value = "startMinute")
    private int startMinute;

    public int getEndMinute() {
        return endMinute;
    }

    public int getNightMode() {
        return nightMode;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setNightMode(int nightMode) {
        this.nightMode = nightMode;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    @Override
    public String toString() {
        // Produces ClassName@identityHash[nightMode=..,startMinute=..,endMinute=..].
        StringBuilder builder = new StringBuilder();
        builder.append(NightMode.class.getName());
        builder.append('@');
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append('[');
        builder.append("nightMode");
        builder.append('=');
        builder.append(this.nightMode);
        builder.append(',');
        builder.append("startMinute");
        builder.append('=');
        builder.append(this.startMinute);
        builder.append(',');
        builder.append("endMinute");
        builder.append('=');
        builder.append(this.endMinute);
        builder.append(',');
        // 将末尾的逗号替换为右括号
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.setCharAt(builder.length() - 1, ']');
        } else {
            builder.append(']');
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NightMode)) return false;
        NightMode that = (NightMode) other;
        return this.startMinute == that.startMinute
                && this.nightMode == that.nightMode
                && this.endMinute == that.endMinute;
    }

    @Override
    public int hashCode() {
        // With startMinute 10, nightMode 1 and endMinute 20: 31+10 = 41, then 41*31+1 = 1272, then
        // 1272*31+20 = 39452.
        int result = 31 + this.startMinute;
        result = result * 31 + this.nightMode;
        result = result * 31 + this.endMinute;
        return result;
    }
}
