/*
 * Builds a sleep report from a RecordEntity whose values text is a JSON object decoded into
 * SleepValues. convert returns null for a null entity or empty values. The constructor lets
 * BaseReport copy the time and device id, then copies the stage durations, scores, bed and wake
 * times and the awake count. Last, it settles the total and average durations, rebuilding both
 * from the day and night durations when the JSON total is 0.
 */
package com.xiaomi.wearable.fitness.getter.daily.report;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.fitness.getter.daily.data.SleepValues;

public class SleepReport extends BaseReport {


    public int bedTime;
    public int wakeUpTime;
    public int totalDuration;
    public int avgDuration;

    public int deepDuration;
    public int lightDuration;
    /**
     * Boxed fields such as this one stay null when the values decode to null, while the int fields
     * then stay 0.
     */
    public Integer remDuration;
    public Integer awakeDuration;

    public Integer dayDuration;
    public int nightDuration;

    public Integer totalScore;
    public Integer friendlyScore;
    public Integer qualityScore;
    public Integer durationScore;

    public Integer sleepSummary;
    public Integer sleepAdvice;
    public Integer recoveryScore;
    public Integer nervousScore;
    public Integer awakeCount;

    public int wakeTimeScore;
    public int bedTimeScore;

    public SleepReport(RecordEntity entity) {
        super(entity);
        JsonParser jsonParser = new JsonParser();
        // getAsJsonObject throws IllegalStateException if the values text is not a JSON object.
        JsonObject jsonObject = jsonParser.parse(entity.getValues()).getAsJsonObject();
        SleepValues sleepEntity = new Gson().fromJson(jsonObject, SleepValues.class);
        if (sleepEntity != null) {
            deepDuration = sleepEntity.deepDuration;
            lightDuration = sleepEntity.lightDuration;
            remDuration = sleepEntity.remDuration;
            awakeDuration = sleepEntity.awakeDuration;
            dayDuration = sleepEntity.dayDuration;
            nightDuration = sleepEntity.nightDuration;

            totalScore = sleepEntity.totalScore;
            friendlyScore = sleepEntity.friendlyScore;
            qualityScore = sleepEntity.qualityScore;
            durationScore = sleepEntity.durationScore;

            sleepSummary = sleepEntity.sleepSummary;
            sleepAdvice = sleepEntity.sleepAdvice;
            recoveryScore = sleepEntity.recoveryScore;
            nervousScore = sleepEntity.nervousScore;

            bedTime = sleepEntity.bedTime;
            wakeUpTime = sleepEntity.wakeUpTime;

            awakeCount = sleepEntity.awakeCount;

            bedTimeScore = sleepEntity.bedTimeScore;
            wakeTimeScore = sleepEntity.wakeTimeScore;

            // A total of 0 counts as missing. The total then becomes the day plus night duration,
            // with a null day duration counted as 0, and the average is set to that same total.
            // For example, day null and night 420 give 420 for both, while day 30 and night 400
            // give 430 for both.
            if (sleepEntity.totalDuration == 0) {
                // The null check is needed because unboxing a null dayDuration would throw a
                // NullPointerException.
                totalDuration = (dayDuration == null ? 0 : dayDuration) + sleepEntity.nightDuration;
                avgDuration = totalDuration;
            } else {
                // A nonzero total is kept as given, along with the JSON's own average.
                totalDuration = sleepEntity.totalDuration;
                avgDuration = sleepEntity.avgDuration;
            }
        }
    }

    public static SleepReport convert(RecordEntity entity) {
        if (entity == null) {
            return null;
        }
        if (TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new SleepReport(entity);
    }


}
