/*
 * Holds one user's menstrual-cycle settings as a Gson-mapped record: cycle and period length, the
 * last period timestamp, a prediction flag, and separate push switches and lead-day counts for the
 * phone and for the worn device. Each field carries @Expose and a fixed @SerializedName, so the
 * JSON keys do not follow Java renames, and a Gson built with excludeFieldsWithoutExposeAnnotation
 * still maps every field. The class keeps the implicit no-argument constructor, so Gson starts
 * from the field initializers, and a key missing from the JSON keeps its default; for example,
 * menstrualCycle stays 28. Setters store values without any range check, and equals and hashCode
 * cover the same thirteen fields.
 */
package com.xiaomi.wearable.app.setting.settingitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/***
 * Describe 经期设置
 ***/
public class CurseSetting {

    /**
     * Phone lead time in days before the period reminder; the phone and the device each keep their
     * own counts, so changing one never touches the other.
     */
    @Expose
    @SerializedName(value = "appBeforeMenstruationPush")
    private int appBeforeMenstruationPush = 3;//手机提前X天进行月经通知
    @Expose
    @SerializedName(value = "appBeforeOvulationPush")
    private int appBeforeOvulationPush = 1;//手机提前X天进行排卵日通知
    /**
     * Starts false, so a new object, or one read from JSON without this key, has phone pushes
     * switched off while the lead-day counts still hold their defaults.
     */
    @Expose
    @SerializedName(value = "appPush")
    private boolean appPush = false;//手机通知开关
    /**
     * Accepts any int, including zero or negative values, because the setter does no validation.
     */
    @Expose
    @SerializedName(value = "estimatedMenstrualDays")
    private int estimatedMenstrualDays = 5;//月经时间
    /**
     * A plain int defaulting to 0; this class only stores, serializes, compares and prints it and
     * gives it no further meaning.
     */
    @Expose
    @SerializedName(value = "firstTime")
    private int firstTime = 0;
    /**
     * Device-side counterpart of appBeforeMenstruationPush with the same default of three days;
     * the two are serialized under separate keys.
     */
    @Expose
    @SerializedName(value = "hardwareBeforeMenstruationPush")
    private int hardwareBeforeMenstruationPush = 3;//手环提前X天进行月经通知
    @Expose
    @SerializedName(value = "hardwareBeforeOvulationPush")
    private int hardwareBeforeOvulationPush = 1;//手环提前X天进行排卵日通知
    @Expose
    @SerializedName(value = "hardwarePush")
    private boolean hardwarePush = false;//手环通知开关
    /**
     * Kept as an int rather than a boolean, default 0, so any integer is accepted and sent as is.
     */
    @Expose
    @SerializedName(value = "intelligentPrediction")
    private int intelligentPrediction = 0;//是否智能预测
    /**
     * Has no initializer, so it is 0 on a new object and after reading JSON that lacks the key; it
     * is a long, so millisecond-scale values fit.
     */
    @Expose
    @SerializedName(value = "lastMenstrualTime")
    private long lastMenstrualTime;//月经时间时间戳
    @Expose
    @SerializedName(value = "menstrualCycle")
    private int menstrualCycle = 28;//月经周期
    /**
     * Both ids start as null; EqualsBuilder treats two nulls as equal, so two records with null
     * ids are equal when every other field matches.
     */
    @Expose
    @SerializedName(value = "id")
    private String id;
    @Expose
    @SerializedName(value = "userId")
    private String userId;


    public int getAppBeforeMenstruationPush() {
        return appBeforeMenstruationPush;
    }

    public void setAppBeforeMenstruationPush(int appBeforeMenstruationPush) {
        this.appBeforeMenstruationPush = appBeforeMenstruationPush;
    }

    public int getAppBeforeOvulationPush() {
        return appBeforeOvulationPush;
    }

    public void setAppBeforeOvulationPush(int appBeforeOvulationPush) {
        this.appBeforeOvulationPush = appBeforeOvulationPush;
    }

    public boolean isAppPush() {
        return appPush;
    }

    public void setAppPush(boolean appPush) {
        this.appPush = appPush;
    }

    public int getEstimatedMenstrualDays() {
        return estimatedMenstrualDays;
    }

    public void setEstimatedMenstrualDays(int estimatedMenstrualDays) {
        this.estimatedMenstrualDays = estimatedMenstrualDays;
    }

    public int getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(int firstTime) {
        this.firstTime = firstTime;
    }

    public int getHardwareBeforeMenstruationPush() {
        return hardwareBeforeMenstruationPush;
    }

    public void setHardwareBeforeMenstruationPush(int hardwareBeforeMenstruationPush) {
        this.hardwareBeforeMenstruationPush = hardwareBeforeMenstruationPush;
    }

    public int getHardwareBeforeOvulationPush() {
        return hardwareBeforeOvulationPush;
    }

    public void setHardwareBeforeOvulationPush(int hardwareBeforeOvulationPush) {
        this.hardwareBeforeOvulationPush = hardwareBeforeOvulationPush;
    }

    public boolean isHardwarePush() {
        return hardwarePush;
    }

    public void setHardwarePush(boolean hardwarePush) {
        this.hardwarePush = hardwarePush;
    }

    public int getIntelligentPrediction() {
        return intelligentPrediction;
    }

    public void setIntelligentPrediction(int intelligentPrediction) {
        this.intelligentPrediction = intelligentPrediction;
    }

    public long getLastMenstrualTime() {
        return lastMenstrualTime;
    }

    public void setLastMenstrualTime(long lastMenstrualTime) {
        this.lastMenstrualTime = lastMenstrualTime;
    }

    public int getMenstrualCycle() {
        return menstrualCycle;
    }

    public void setMenstrualCycle(int menstrualCycle) {
        this.menstrualCycle = menstrualCycle;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Uses ToStringBuilder's default style, which prints the class name and identity hash followed
     * by the name=value pairs in brackets.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("appBeforeMenstruationPush", this.appBeforeMenstruationPush)
                .append("appBeforeOvulationPush", this.appBeforeOvulationPush)
                .append("appPush", this.appPush)
                .append("estimatedMenstrualDays", this.estimatedMenstrualDays)
                .append("firstTime", this.firstTime)
                .append("hardwareBeforeMenstruationPush", this.hardwareBeforeMenstruationPush)
                .append("hardwareBeforeOvulationPush", this.hardwareBeforeOvulationPush)
                .append("hardwarePush", this.hardwarePush)
                .append("id", this.id)
                .append("intelligentPrediction", this.intelligentPrediction)
                .append("lastMenstrualTime", this.lastMenstrualTime)
                .append("menstrualCycle", this.menstrualCycle)
                .append("userId", this.userId)
                .toString();
    }

    /**
     * Equal only when the other object is a CurseSetting, or a subclass of it, and all thirteen
     * fields match; primitives compare by value and the String ids by equals.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CurseSetting)) return false;
        CurseSetting that = (CurseSetting) other;
        return new EqualsBuilder()
                .append(this.hardwareBeforeOvulationPush, that.hardwareBeforeOvulationPush)
                .append(this.intelligentPrediction, that.intelligentPrediction)
                .append(this.appBeforeOvulationPush, that.appBeforeOvulationPush)
                .append(this.appBeforeMenstruationPush, that.appBeforeMenstruationPush)
                .append(this.hardwarePush, that.hardwarePush)
                .append(this.menstrualCycle, that.menstrualCycle)
                .append(this.userId, that.userId)
                .append(this.appPush, that.appPush)
                .append(this.firstTime, that.firstTime)
                .append(this.estimatedMenstrualDays, that.estimatedMenstrualDays)
                .append(this.hardwareBeforeMenstruationPush, that.hardwareBeforeMenstruationPush)
                .append(this.id, that.id)
                .append(this.lastMenstrualTime, that.lastMenstrualTime)
                .isEquals();
    }

    /**
     * Feeds HashCodeBuilder exactly the fields that equals compares, so equal records always hash
     * alike; a field added to only one of the two methods would break that contract.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(this.hardwareBeforeOvulationPush)
                .append(this.intelligentPrediction)
                .append(this.appBeforeOvulationPush)
                .append(this.appBeforeMenstruationPush)
                .append(this.hardwarePush)
                .append(this.menstrualCycle)
                .append(this.userId)
                .append(this.appPush)
                .append(this.firstTime)
                .append(this.estimatedMenstrualDays)
                .append(this.hardwareBeforeMenstruationPush)
                .append(this.id)
                .append(this.lastMenstrualTime)
                .toHashCode();
    }
}
