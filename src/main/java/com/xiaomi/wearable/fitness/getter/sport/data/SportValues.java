/*
 * Holds one record's sport metrics as Gson reads them from JSON. Each @SerializedName maps a
 * snake_case key onto a field, and fields without it are matched by their own name.
 * SportBasicReport's constructor parses the record's values text into this class and then copies
 * each field onto itself.
 */
package com.xiaomi.wearable.fitness.getter.sport.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The boxed Integer and Float fields stay null when their key is missing from the JSON. The
 * primitive fields read 0 instead, so only the boxed ones can tell absent from zero.
 */
public class SportValues implements Serializable {
    /**
     * The timestamp key is read as a long, and SportBasicReport later narrows it to int when it
     * builds its query key.
     */
    @SerializedName("timestamp")
    public long timeStamp;
    @SerializedName("timezone")
    public int timeZone;
    /**
     * version and duration carry no annotation, so Gson binds the keys of the same names. Being
     * primitives, they read 0 when absent.
     */
    public int version;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    public int duration;
    /**
     * distance, calories and steps also bind by field name. Being boxed, they are null when the
     * key is missing, and the report getters check for that before using them.
     */
    public Integer distance;
    public Integer calories;
    /**
     * The key total_cal lands in totalCal, which the report copies into totalCalories.
     */
    @SerializedName("total_cal")
    public Integer totalCal;
    @SerializedName("avg_pace")
    public Integer avgPace;
    @SerializedName("max_pace")
    public Integer maxPace;
    @SerializedName("min_pace")
    public Integer minPace;
    @SerializedName("max_speed")
    public Float maxSpeed;
    public Integer steps;
    @SerializedName("max_cadence")
    public Integer maxCadence;
    @SerializedName("avg_cadence")
    public Integer avgCadence;
    @SerializedName("avg_hrm")
    public Integer avgHrm;
    @SerializedName("max_hrm")
    public Integer maxHrm;
    @SerializedName("min_hrm")
    public Integer minHrm;
    @SerializedName("rise_height")
    public Float riseHeight;
    @SerializedName("fall_height")
    public Float fallHeight;
    @SerializedName("avg_height")
    public Float avgHeight;
    @SerializedName("max_height")
    public Float maxHeight;
    @SerializedName("min_height")
    public Float minHeight;
    @SerializedName("train_effect")
    public Float trainEffect;
    /**
     * The JSON key is vo2_max while the field is spelled v02max. Only the annotation ties them
     * together, so renaming the field keeps the mapping as long as the annotation stays.
     */
    @SerializedName("vo2_max")
    public Integer v02max;
    @SerializedName("energy_consume")
    public Integer energyConsume;
    @SerializedName("recover_time")
    public Integer recoveryTime;
    @SerializedName("hrm_extreme_duration")
    public Integer hrmExtremeDuration;
    @SerializedName("hrm_anaerobic_duration")
    public Integer hrmAnaerobicDuration;
    @SerializedName("hrm_aerobic_duration")
    public Integer hrmAerobicDuration;
    @SerializedName("hrm_fat_burning_duration")
    public Integer hrmFatBurningDuration;
    @SerializedName("hrm_warm_up_duration")
    public Integer hrmWarmUpDuration;
    @SerializedName("stroke_count")
    public Integer strokeCount;
    @SerializedName("main_posture")
    public Integer mainPosture;
    @SerializedName("max_stroke_freq")
    public Integer maxStrokeFreq;
    @SerializedName("turn_count")
    public Integer turnCount;
    @SerializedName("avg_swolf")
    public Integer avgSwolf;
    @SerializedName("best_swolf")
    public Integer bestSwolf;
    @SerializedName("pool_width")
    public Integer poolWidth;
    @SerializedName("row_count")
    public Integer rowCount;
    @SerializedName("avg_row_freq")
    public Integer avgRowFreq;
    @SerializedName("best_row_freq")
    public Integer bestRowFreq;
    @SerializedName("pull_oars_duration")
    public Integer pullOarsDuration;
    @SerializedName("lay_oars_duration")
    public Integer layOarsDuration;
    /**
     * The key rest_between_group_duration fills totalRestDuration, not a field named after the
     * key.
     */
    @SerializedName("rest_between_group_duration")
    public Integer totalRestDuration;
    @SerializedName("group_count")
    public Integer groupCount;
    @SerializedName("skip_count")
    public Integer skipCount;
    @SerializedName("avg_skip_freq")
    public Integer avgSkipFreq;
    @SerializedName("best_skip_freq")
    public Integer bestSkipFreq;
    /**
     * The three starting_height keys fill the avg, max and min skip height fields.
     */
    @SerializedName("avg_starting_height")
    public Integer avgSkipHeight;
    @SerializedName("max_starting_height")
    public Integer maxSkipHeight;
    @SerializedName("min_starting_height")
    public Integer minSkipHeight;
    @SerializedName("hang_in_air_duration")
    public Integer hangInAirDuration;
    @SerializedName("energy_working")
    public Integer energyWorking;
    /**
     * hrm_recover_rate is read as a Float into hrRecoveryRate.
     */
    @SerializedName("hrm_recover_rate")
    public Float hrRecoveryRate;
    @SerializedName("swing_count")
    public Integer swingCount;
    @SerializedName("forehand_swing_count")
    public Integer forehandSwingCount;
    @SerializedName("backhand_swing_count")
    public Integer backhandSwingCount;
    @SerializedName("serve_ball_count")
    public Integer serveBallCount;
    @SerializedName("smash_ball_count")
    public Integer smashBallCount;
}
