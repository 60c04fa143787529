/*
 * Turns one stored sport record into a typed report. The constructor parses the record's JSON
 * values text with Gson into SportValues and copies every metric onto public fields, while each
 * subclass fixes the sport type code. These fields then feed derived values: a query key for the
 * record, a five-zone heart-rate distribution, and averages. Each average prefers a stored value
 * and otherwise computes one from distance, steps, calories or strokes over duration through
 * SportDataUtils. Boxed metrics stay null when the JSON lacks them, and the average getters turn a
 * missing input into 0.
 */
package com.xiaomi.wearable.fitness.getter.sport.report;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.util.ListEdgeMarker;
import com.xiaomi.wearable.fitness.getter.data.TimedDeviceData;
import com.xiaomi.wearable.fitness.getter.sport.data.SportValues;
import com.xiaomi.wearable.fitness.getter.sport.data.TrainEffectLevel;
import com.xiaomi.wearable.fitness.utils.SportDataUtils;
import com.xiaomi.wearable2.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ui.model.DistributionEntry;

/**
 * Subclasses pass only the RecordEntity and their sport type code to the constructor; all parsing
 * and derived values live here.
 */
public abstract class SportBasicReport implements TimedDeviceData, Serializable {
    private static final long serialVersionUID = -1L;

    /**
     * Record time and device id come straight from the RecordEntity and back getTime and getDid.
     */
    public long time;

    public String did;

    public int version;

    /**
     * Set by each subclass's constructor. Codes 9 and 10 mark the swim types checked by isSwimType
     * and getAvgPace.
     */
    public int sportType;

    public long timeStamp;

    public int timeZone;

    public long startTime;

    public long endTime;

    public int duration;

    /**
     * From here down, boxed metrics are null when the JSON lacks the key, and the getters treat
     * null as unavailable.
     */
    public Integer distance;

    public Integer calories;

    public Integer totalCalories;

    public Integer avgPace;

    public Integer maxPace;

    public Integer minPace;

    public Float maxSpeed;

    public Integer steps;

    public Integer maxCadence;

    public Integer avgCadence;

    public Integer avgHrm;

    public Integer maxHrm;

    public Integer minHrm;

    public Float riseHeight;

    public Float fallHeight;

    public Float avgHeight;

    public Float maxHeight;

    public Float minHeight;

    public Float trainEffect;

    public Integer v02max;

    public Integer energyConsume;

    public Integer recoveryTime;

    public Integer hrmExtremeDuration;

    public Integer hrmAnaerobicDuration;

    public Integer hrmAerobicDuration;

    public Integer hrmFatBurningDuration;

    public Integer hrmWarmUpDuration;

    public Integer strokeCount;

    public Integer mainPosture;

    public Integer maxStrokeFreq;

    public Integer turnCount;

    public Integer avgSwolf;

    public Integer bestSwolf;

    public Integer poolWidth;

    public Integer rowCount;

    public Integer avgRowFreq;

    public Integer bestRowFreq;

    public Integer pullOarsDuration;

    public Integer layOarsDuration;

    public Integer totalRestDuration;

    public Integer groupCount;

    public Integer skipCount;

    public Integer avgSkipFreq;

    public Integer bestSkipFreq;

    public Integer avgSkipHeight;

    public Integer maxSkipHeight;

    public Integer minSkipHeight;

    public Integer hangInAirDuration;

    public Integer energyWorking;

    public Float hrRecoveryRate;

    public Integer swingCount;

    public Integer forehandSwingCount;

    public Integer backhandSwingCount;

    public Integer serveBallCount;

    public Integer smashBallCount;

    /**
     * Sets sportType, time and did before parsing, so they hold even if no SportValues results.
     * Gson throws if the values text is not valid JSON or not a JSON object. Each subclass's
     * convert screens out only a null entity and empty text, so such errors propagate to the
     * caller.
     */
    protected SportBasicReport(RecordEntity entity, int sportType) {
        this.sportType = sportType;
        time = entity.getTime();
        did = entity.getDid();
        JsonElement element = new JsonParser().parse(entity.getValues());
        JsonObject jsonObject = element.getAsJsonObject();
        Gson gson = new Gson();
        SportValues sportValues = gson.fromJson(jsonObject, SportValues.class);
        // On null the constructor returns early and every metric keeps its default: 0 for
        // primitives and null for boxed fields.
        if (sportValues == null) {
            return;
        }
        // Each copy is one-to-one. The only target whose name differs from its source is
        // totalCalories, filled from totalCal.
        timeStamp = sportValues.timeStamp;
        timeZone = sportValues.timeZone;
        version = sportValues.version;
        startTime = sportValues.startTime;
        endTime = sportValues.endTime;
        duration = sportValues.duration;
        distance = sportValues.distance;
        calories = sportValues.calories;
        totalCalories = sportValues.totalCal;
        avgPace = sportValues.avgPace;
        maxPace = sportValues.maxPace;
        minPace = sportValues.minPace;
        maxSpeed = sportValues.maxSpeed;
        steps = sportValues.steps;
        maxCadence = sportValues.maxCadence;
        avgCadence = sportValues.avgCadence;
        avgHrm = sportValues.avgHrm;
        maxHrm = sportValues.maxHrm;
        minHrm = sportValues.minHrm;
        riseHeight = sportValues.riseHeight;
        fallHeight = sportValues.fallHeight;
        avgHeight = sportValues.avgHeight;
        maxHeight = sportValues.maxHeight;
        minHeight = sportValues.minHeight;
        trainEffect = sportValues.trainEffect;
        v02max = sportValues.v02max;
        energyConsume = sportValues.energyConsume;
        recoveryTime = sportValues.recoveryTime;
        hrmExtremeDuration = sportValues.hrmExtremeDuration;
        hrmAnaerobicDuration = sportValues.hrmAnaerobicDuration;
        hrmAerobicDuration = sportValues.hrmAerobicDuration;
        hrmFatBurningDuration = sportValues.hrmFatBurningDuration;
        hrmWarmUpDuration = sportValues.hrmWarmUpDuration;
        strokeCount = sportValues.strokeCount;
        mainPosture = sportValues.mainPosture;
        maxStrokeFreq = sportValues.maxStrokeFreq;
        turnCount = sportValues.turnCount;
        avgSwolf = sportValues.avgSwolf;
        bestSwolf = sportValues.bestSwolf;
        poolWidth = sportValues.poolWidth;
        rowCount = sportValues.rowCount;
        avgRowFreq = sportValues.avgRowFreq;
        bestRowFreq = sportValues.bestRowFreq;
        pullOarsDuration = sportValues.pullOarsDuration;
        layOarsDuration = sportValues.layOarsDuration;
        totalRestDuration = sportValues.totalRestDuration;
        groupCount = sportValues.groupCount;
        skipCount = sportValues.skipCount;
        avgSkipFreq = sportValues.avgSkipFreq;
        bestSkipFreq = sportValues.bestSkipFreq;
        avgSkipHeight = sportValues.avgSkipHeight;
        maxSkipHeight = sportValues.maxSkipHeight;
        minSkipHeight = sportValues.minSkipHeight;
        hangInAirDuration = sportValues.hangInAirDuration;
        energyWorking = sportValues.energyWorking;
        hrRecoveryRate = sportValues.hrRecoveryRate;
        swingCount = sportValues.swingCount;
        forehandSwingCount = sportValues.forehandSwingCount;
        backhandSwingCount = sportValues.backhandSwingCount;
        serveBallCount = sportValues.serveBallCount;
        smashBallCount = sportValues.smashBallCount;
    }

    /**
     * Builds the FdsQuery key from timestamp, time zone, sport type and version. timeStamp is
     * narrowed from long to int by a cast.
     */
    public FdsQuery createFitnessDataId() {
        return new FdsQuery.Builder()
                .setTimeStamp((int) timeStamp)
                .setTimeZone(timeZone)
                .setSportType(sportType)
                .setVersion(version)
                .build();
    }

    /**
     * Returns five entries in the order extreme, anaerobic, aerobic, fat burning, warm-up, each
     * with a color, label, duration and percent share. It returns an empty list if any zone
     * duration is null or all five sum to 0.
     */
    public List<DistributionEntry> createHrmDistributeModel(Context context) {
        List<DistributionEntry> list = new ArrayList<>();
        if (hrmExtremeDuration == null || hrmAnaerobicDuration == null || hrmAerobicDuration == null || hrmFatBurningDuration == null || hrmWarmUpDuration == null) {
            return list;
        }
        // Single zones may be 0 as long as the int total is not, so percentage is never called
        // with a zero total.
        int hrmTotal = hrmExtremeDuration + hrmAnaerobicDuration + hrmAerobicDuration + hrmFatBurningDuration + hrmWarmUpDuration;
        if (hrmTotal == 0) {
            return list;
        }
        // Example: durations 60, 120, 180, 150 and 90 give a total of 600. With exact division the
        // shares are 10, 20, 30 and 25, leaving 15 for warm-up.
        int extremePercent = percentage(hrmExtremeDuration, hrmTotal);
        list.add(new DistributionEntry(ColorUtil.getColor(R.color.run_rate_distribute_ee5971), context.getString(R.string.rate_dist_extreme), 3, hrmExtremeDuration, extremePercent));
        int anaerobicPercent = percentage(hrmAnaerobicDuration, hrmTotal);
        list.add(new DistributionEntry(ColorUtil.getColor(R.color.run_rate_distribute_ff835d), context.getString(R.string.rate_dist_anaerobic), 3, hrmAnaerobicDuration, anaerobicPercent));
        int aerobicPercent = percentage(hrmAerobicDuration, hrmTotal);
        list.add(new DistributionEntry(ColorUtil.getColor(R.color.run_rate_distribute_ffc812), context.getString(R.string.rate_dist_aerobic), 3, hrmAerobicDuration, aerobicPercent));
        int fatBurningPercent = percentage(hrmFatBurningDuration, hrmTotal);
        list.add(new DistributionEntry(ColorUtil.getColor(R.color.run_rate_distribute_4eda84), context.getString(R.string.rate_dist_fat_burning), 3, hrmFatBurningDuration, fatBurningPercent));
        // warm-up takes the remainder so the shares add up to 100
        int warmUpPercent = 100 - extremePercent - anaerobicPercent - aerobicPercent - fatBurningPercent;
        // The clamp keeps warm-up from showing a negative share when the four shares returned by
        // percentOf add up to more than 100.
        if (warmUpPercent < 0) {
            warmUpPercent = 0;
        }
        list.add(new DistributionEntry(ColorUtil.getColor(R.color.run_rate_distribute_48b5ff), context.getString(R.string.rate_dist_warm_up), 3, hrmWarmUpDuration, warmUpPercent));
        // Runs only after all five entries are added, so it sees the whole list.
        ListEdgeMarker.markFirstAndLastPositive(list);
        return list;
    }

    /**
     * Codes 9 and 10 are the ones SportSwimmingPoolReport and SportSwimmingOpenReport pass.
     */
    public boolean isSwimType() {
        return sportType == 9 || sportType == 10;
    }

    /**
     * Delegates to FitnessUtils.percentOf; the only caller passes a non-zero total.
     */
    private int percentage(int value, int total) {
        return FitnessUtils.percentOf(value, total);
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getDid() {
        return did;
    }

    /**
     * A stored positive avgPace wins. Otherwise pace is derived from distance and duration, by
     * computeRatio for swim types 9 and 10 and by rateByDuration for the rest. A null distance
     * gives 0.
     */
    public int getAvgPace() {
        if (avgPace != null && avgPace > 0) {
            return avgPace;
        }
        // This repeats the isSwimType check, so both must change together if the swim codes
        // change.
        if (sportType == 9 || sportType == 10) {
            if (distance != null) {
                return SportDataUtils.computeRatio(distance, duration);
            } else {
                return 0;
            }
        }
        if (distance != null) {
            return SportDataUtils.rateByDuration(distance, duration);
        }
        return 0;
    }

    /**
     * A null distance gives 0; otherwise calculateSpeedKmh works from distance and duration. No
     * stored speed is consulted.
     */
    public float getAvgSpeed() {
        if (distance == null) {
            return 0;
        }
        return SportDataUtils.calculateSpeedKmh(distance, duration);
    }

    /**
     * A stored positive avgCadence wins. A stored 0 or negative value falls through to
     * computeIntensity over steps and duration, and null steps give 0.
     */
    public int getAvgCadence() {
        if (avgCadence != null && avgCadence > 0) {
            return avgCadence;
        }
        if (steps == null) {
            return 0;
        }
        return SportDataUtils.computeIntensity(steps, duration);
    }

    /**
     * Needs both distance and steps and passes them to SportDataUtils.percentOf in that order. It
     * returns 0 if either is null.
     */
    public int getAvgStepLength() {
        if (distance != null && steps != null) {
            return SportDataUtils.percentOf(distance, steps);
        }
        return 0;
    }

    /**
     * Null calories give 0; otherwise calories and duration go to SportDataUtils.stepsPerMinute.
     */
    public int getAvgCaloriesByMinute() {
        if (calories == null) {
            return 0;
        }
        return SportDataUtils.stepsPerMinute(calories, duration);
    }

    /**
     * A null strokeCount gives 0; otherwise computeDensity works over strokeCount and duration.
     */
    public int getAvgStrokeFeq() {
        if (strokeCount == null) {
            return 0;
        }
        return SportDataUtils.computeDensity(strokeCount, duration);
    }

    /**
     * Looks up by the given code, not by this report's sportType. 33 returns rowCount and 31
     * returns skipCount, each possibly null, and any other code returns null.
     */
    public Integer getSportTimes(int sport) {
        if (sport == 33) {
            return rowCount;
        } else if (sport == 31) {
            return skipCount;
        }
        return null;
    }

    /**
     * Buckets trainEffect by the lower bounds 0.8, 1.8, 2.8, 3.8 and 4.8 into levels 1 to 5.
     * Anything lower gives 0 and a missing value gives -1; for example, 4.0 gives 4 and 0.5 gives
     * 0.
     */
    @TrainEffectLevel
    public int getTrainEffectLevel() {
        if (trainEffect == null) {
            return TrainEffectLevel.LEVEL_MINUS_1;
        } else if (trainEffect >= 4.8) {
            return 5;
        } else if (trainEffect >= 3.8) {
            return 4;
        } else if (trainEffect >= 2.8) {
            return 3;
        } else if (trainEffect >= 1.8) {
            return 2;
        } else if (trainEffect >= 0.8) {
            return 1;
        }
        return 0;
    }

}
