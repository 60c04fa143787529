/*
 * Daily sleep summary mapped field by field from snake_case JSON keys. Fields typed Integer stay
 * null when their key is missing, so an absent score or duration can be told apart from zero. The
 * int fields default to 0 instead.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SleepValues implements Serializable {
    @SerializedName("sleep_deep_duration")
    public int deepDuration;
    @SerializedName("sleep_light_duration")
    public int lightDuration;
    @SerializedName("total_duration")
    public int totalDuration;
    @SerializedName("night_duration")
    public int nightDuration;
    @SerializedName("bedtime")
    public int bedTime;
    @SerializedName("wake_up_time")
    public int wakeUpTime;
    /**
     * This and the other Integer fields may be null and need a check before unboxing.
     */
    @SerializedName("duration_score")
    public Integer durationScore;
    @SerializedName("nervous_score")
    public Integer nervousScore;
    @SerializedName("friendly_score")
    public Integer friendlyScore;
    /**
     * bedTimeScore and wakeTimeScore are plain int, so a missing key reads as 0.
     */
    @SerializedName("bed_time_score")
    public int bedTimeScore;
    @SerializedName("wake_time_score")
    public int wakeTimeScore;
    @SerializedName("avg_duration")
    public int avgDuration;
    @SerializedName("daytime_duration")
    public Integer dayDuration;
    @SerializedName("recover_score")
    public Integer recoveryScore;
    @SerializedName("awake_count")
    public Integer awakeCount;
    @SerializedName("total_score")
    public Integer totalScore;
    @SerializedName("quality_score")
    public Integer qualityScore;
    @SerializedName("sleep_summary")
    public Integer sleepSummary;
    @SerializedName("sleep_rem_duration")
    public Integer remDuration;
    @SerializedName("sleep_awake_duration")
    public Integer awakeDuration;
    @SerializedName("sleep_advice")
    public Integer sleepAdvice;
}
