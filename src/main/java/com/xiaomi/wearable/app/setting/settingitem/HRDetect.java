/*
 * Gson-mapped heart-rate detection settings: measurement frequency, a high-rate alert switch with
 * its threshold, switches for passive, pressure, sleep and sport checks, a migration flag, and a
 * type code, each under a fixed JSON key. Apart from type, no field has an initializer, so
 * booleans start false and ints start 0, and a new object, or one read from sparse JSON, has every
 * feature off. equals and hashCode run Commons Lang builders over the same nine fields, and
 * toString lists them through ToStringBuilder.
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/***
 * Describe 心率检测设置
 ***/
public class HRDetect {
    @Expose
    @SerializedName("activeEnable")
    private boolean activeEnable; //被动心率检测

    @Expose
    @SerializedName("freq")
    private int freq; //心率检测频率
    /**
     * A plain flag with no logic in this class; like the other fields, it takes part in equals,
     * hashCode and toString.
     */
    @Expose
    @SerializedName("needMigrationHRWay")
    private boolean needMigrationHRWay;
    @Expose
    @SerializedName("pressureEnable")
    private boolean pressureEnable; //压力检测
    @Expose
    @SerializedName("sleepAssistEnable")
    private boolean sleepAssistEnable; //睡眠检测

    @Expose
    @SerializedName("sportHRCheckEnable")
    private boolean sportHRCheckEnable; //运动心率检测
    @Expose
    @SerializedName("warningEnable")
    private boolean warningEnable; //心率过高告警 true/false
    /**
     * No bounds are enforced: the setter stores any int, including 0 or a negative value, and the
     * value is kept even while warningEnable is false.
     */
    @Expose
    @SerializedName("warningValue")
    private int warningValue; //心率过高告警阀值
    /**
     * The explicit 0 matches Java's default, so type behaves like the other int fields when
     * created or deserialized without this key.
     */
    @Expose
    @SerializedName("type")
    private int type = 0;


    public int getFreq() {
        return freq;
    }

    public int getType() {
        return type;
    }

    public int getWarningValue() {
        return warningValue;
    }

    public boolean isActiveEnable() {
        return activeEnable;
    }

    public boolean isNeedMigrationHRWay() {
        return needMigrationHRWay;
    }

    public boolean isPressureEnable() {
        return pressureEnable;
    }

    public boolean isSleepAssistEnable() {
        return sleepAssistEnable;
    }

    public boolean isSportHRCheckEnable() {
        return sportHRCheckEnable;
    }

    public boolean isWarningEnable() {
        return warningEnable;
    }

    public void setActiveEnable(boolean activeEnable) {
        this.activeEnable = activeEnable;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public void setNeedMigrationHRWay(boolean needMigrationHRWay) {
        this.needMigrationHRWay = needMigrationHRWay;
    }

    public void setPressureEnable(boolean pressureEnable) {
        this.pressureEnable = pressureEnable;
    }

    public void setSleepAssistEnable(boolean sleepAssistEnable) {
        this.sleepAssistEnable = sleepAssistEnable;
    }

    public void setSportHRCheckEnable(boolean sportHRCheckEnable) {
        this.sportHRCheckEnable = sportHRCheckEnable;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWarningEnable(boolean warningEnable) {
        this.warningEnable = warningEnable;
    }

    public void setWarningValue(int warnningValue) {
        this.warningValue = warnningValue;
    }

    /**
     * Field order here differs from the declarations and from equals, which only affects how the
     * output reads.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("type", this.type)
                .append("freq", this.freq)
                .append("warningEnable", this.warningEnable)
                .append("activeEnable", this.activeEnable)
                .append("pressureEnable", this.pressureEnable)
                .append("warningValue", this.warningValue)
                .append("sleepAssistEnable", this.sleepAssistEnable)
                .append("needMigrationHRWay", this.needMigrationHRWay)
                .append("sportHRCheckEnable", this.sportHRCheckEnable)
                .toString();
    }

    /**
     * Compares all nine fields by value; every field is a primitive, so null needs no handling.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HRDetect)) return false;
        HRDetect that = (HRDetect) other;
        return new EqualsBuilder()
                .append(this.warningEnable, that.warningEnable)
                .append(this.sleepAssistEnable, that.sleepAssistEnable)
                .append(this.pressureEnable, that.pressureEnable)
                .append(this.sportHRCheckEnable, that.sportHRCheckEnable)
                .append(this.freq, that.freq)
                .append(this.warningValue, that.warningValue)
                .append(this.activeEnable, that.activeEnable)
                .append(this.type, that.type)
                .append(this.needMigrationHRWay, that.needMigrationHRWay)
                .isEquals();
    }

    /**
     * Hashes the same nine fields as equals, in the same order, so equal settings always give the
     * same hash; HashCodeBuilder uses its default seed of 17 and multiplier of 37.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(this.warningEnable)
                .append(this.sleepAssistEnable)
                .append(this.pressureEnable)
                .append(this.sportHRCheckEnable)
                .append(this.freq)
                .append(this.warningValue)
                .append(this.activeEnable)
                .append(this.type)
                .append(this.needMigrationHRWay)
                .toHashCode();
    }
}
