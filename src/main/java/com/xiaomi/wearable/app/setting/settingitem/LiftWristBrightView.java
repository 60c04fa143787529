/*
 * Gson-mapped raise-wrist screen-wake settings: an on/off switch, an all-day flag, a sensitivity
 * level, and start and stop values, with hand-written value equality over all five fields. No
 * field has an initializer, so a new object, or one read from JSON missing a key, has the feature
 * off and every number at 0. The class does not enforce any link between the fields; for example,
 * it stores start and stop even when allday is true.
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/***
 * Describe 抬腕亮屏视图
 ***/
public class LiftWristBrightView {
    @Expose
    @SerializedName(value = "allday")
    private boolean allday;
    @Expose
    @SerializedName(value = "enable")
    private boolean enable; //enable false 表示关闭,默认关闭
    /**
     * Setters do not check ranges, so any int is kept for sensitivity, start and stop, and nothing
     * here rejects a start larger than stop.
     */
    @Expose
    @SerializedName(value = "sensitivity")
    private int sensitivity;
    @Expose
    @SerializedName(value = "start")
    private int start;
    @Expose
    @SerializedName(value = "stop")
    private int stop;

    public int getSensitivity() {
        return sensitivity;
    }

    public int getStart() {
        return start;
    }

    public int getStop() {
        return stop;
    }

    public boolean isAllday() {
        return allday;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setAllday(boolean allday) {
        this.allday = allday;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    @Override
    public String toString() {
        // Produces ClassName@identityHash[enable=..,start=..,stop=..,allday=..,sensitivity=..] in
        // that fixed order, regardless of declaration order.
        StringBuilder builder = new StringBuilder();
        builder.append(LiftWristBrightView.class.getName());
        builder.append('@');
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append('[');
        builder.append("enable");
        builder.append('=');
        builder.append(this.enable);
        builder.append(',');
        builder.append("start");
        builder.append('=');
        builder.append(this.start);
        builder.append(',');
        builder.append("stop");
        builder.append('=');
        builder.append(this.stop);
        builder.append(',');
        builder.append("allday");
        builder.append('=');
        builder.append(this.allday);
        builder.append(',');
        builder.append("sensitivity");
        builder.append('=');
        builder.append(this.sensitivity);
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
        if (!(other instanceof LiftWristBrightView)) return false;
        LiftWristBrightView that = (LiftWristBrightView) other;
        // Equal only when all five fields match; every field is a primitive, so no null handling
        // is needed.
        return this.start == that.start
                && this.allday == that.allday
                && this.sensitivity == that.sensitivity
                && this.stop == that.stop
                && this.enable == that.enable;
    }

    @Override
    public int hashCode() {
        // Folds the fields in with multiplier 31, counting booleans as 1 or 0; an all-default
        // object gives 31, 961, 29791, 923521 and finally 28629151. Large values can overflow,
        // which int arithmetic wraps without error.
        int result = 31 + this.start;
        result = result * 31 + (this.allday ? 1 : 0);
        result = result * 31 + this.sensitivity;
        result = result * 31 + this.stop;
        result = result * 31 + (this.enable ? 1 : 0);
        return result;
    }
}
