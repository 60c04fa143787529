/*
 * Decodes a day of heart rate bytes into averaged chart points and per-zone durations. Gson reads
 * the Base64 heart rate string and the sample unit from the entity's values JSON. Precomputed zone
 * durations may come from the entity's extra JSON. getHeartRates averages the nonzero readings in
 * each of visibleCount equal buckets. decodeZoneDuration classifies each nonzero reading into a
 * zone.
 */
package com.xiaomi.wearable.fitness.getter.daily.record;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.data.sportmodel.sport.data.HrZoneLevel;
import com.xiaomi.wearable.data.sportmodel.sport.hrzone.HrZoneHelper;
import com.xiaomi.wearable.fitness.getter.daily.data.HeartRateZoneDuration;

import java.io.Serializable;

import app.lib.module.env.brand.util.BrandUtil;

public class DailyHrmRecord extends DailyRecord {

    /**
     * Mirrors the values JSON keys; raw_hrm is Base64 text.
     */
    private static class Values implements Serializable {
        @SerializedName("raw_hrm")
        public String encodedRawHrm;
        @SerializedName("sample_unit")
        public int sampleUnit;
    }

    public String encodedHrm;
    public int sampleUnit;
    /**
     * Filled only from a nonempty extra string, otherwise null. When set, decodeZoneDuration
     * returns this object.
     */
    public HeartRateZoneDuration zoneDuration;

    public static DailyHrmRecord convert(RecordEntity entity) {

        if (entity != null) {
            String content = entity.getValues();
            if (!TextUtils.isEmpty(content)) {
                return new DailyHrmRecord(entity);
            }
        }
        return null;
    }

    public DailyHrmRecord(long time) {
        super(time);
    }


    DailyHrmRecord(RecordEntity entity) {
        super(entity);
        JsonObject jo = new JsonParser().parse(entity.getValues()).getAsJsonObject();
        Values values = new Gson().fromJson(jo, Values.class);
        if (values != null) {
            encodedHrm = values.encodedRawHrm;
            sampleUnit = values.sampleUnit;
        }

        // When the extra value holds zone durations, decodeZoneDuration returns them instead of recomputing.
        if (!TextUtils.isEmpty(entity.getExtra())) {
            jo = new JsonParser().parse(entity.getExtra()).getAsJsonObject();
            zoneDuration = new Gson().fromJson(jo, HeartRateZoneDuration.class);
        }
    }

    /**
     * Delegates to HrZoneHelper's floor variant, comparing hr against maxHr.
     */
    private HrZoneLevel getHeartRateZone(int hr, int maxHr) {
        return HrZoneHelper.getHrZoneLevelFloor(hr, maxHr);
    }

    /**
     * Returns null unless BrandUtil.isAlternateBrand is true. It also returns null when there is
     * no cached duration and no decodable heart rate data.
     */
    public HeartRateZoneDuration decodeZoneDuration() {

        if (!BrandUtil.isAlternateBrand())
            return null;

        // The durations parsed from extra take priority over recomputing from the raw bytes.
        if (zoneDuration != null) return zoneDuration;

        byte[] hrms = decode(encodedHrm);
        int sampleTime = sampleUnit;

        if (hrms != null) {
            int length = hrms.length;
            HeartRateZoneDuration duration = new HeartRateZoneDuration();
            // The maximum heart rate is read once, and every sample is compared against it.
            int maxHr = HrZoneHelper.getMaxHeartRate();

            for (int i = 0; i < length; ++i) {
                int v = (int) hrms[i] & 0x00FF;
                // Each nonzero unsigned byte adds sampleUnit to its zone, so a zone's total is
                // sampleUnit times its sample count. For example, 10 aerobic samples with
                // sampleUnit 60 give aerobic = 600.
                if (v != 0) {
                    HrZoneLevel hrZone = getHeartRateZone(v, maxHr);
                    switch (hrZone) {
                        case anaerobic:
                            duration.anaerobic += sampleTime;
                            break;
                        case aerobic:
                            duration.aerobic += sampleTime;
                            break;
                        case fatBurning:
                            duration.fatBurning += sampleTime;
                            break;
                        case warmUp:
                            duration.warmUp += sampleTime;
                            break;
                        case smooth:
                            duration.smooth += sampleTime;
                            break;
                        case extreme:
                            duration.extreme += sampleTime;
                            break;
                    }
                }
            }

            return duration;
        }

        return null;
    }

    /**
     * Throws when visibleCount is 0. Each entry is the integer mean of the nonzero readings in its
     * bucket. Buckets past the end of the data, or with no readings, stay 0.
     */
    public int[] getHeartRates(int visibleCount) {
        if (visibleCount == 0) {
            throw new IllegalArgumentException("visible count should not be 0");
        }
        // The bucket size is worked out as in the other daily records. sampleUnit 0 counts 1440
        // samples per day; otherwise the count is 86400 / sampleUnit, and that count is then
        // divided by visibleCount.
        int block = (int) (this.sampleUnit == 0 ? MINUTES_ONE_DAY : SECONDS_ONE_DAY / this.sampleUnit) / visibleCount;

        int[] rates = new int[visibleCount];

        byte[] hrms = decode(encodedHrm);

        if (hrms != null) {
            int length = hrms.length;

            for (int i = 0; i < rates.length; ++i) {
                int pos = i * block;
                if (pos >= length) {
                    break;
                }
                int avgHr = 0;

                int count = 0;
                int sumHr = 0;
                // 求该点非0心率的平均值
                for (int j = 0; j < block; ++j) {
                    int p = pos + j;

                    if (p >= length) {
                        break;
                    }
                    int v = (int) hrms[p] & 0x00FF;
                    if (v != 0) {
                        ++count;
                        sumHr += v;
                    }
                }

                // Integer division truncates the mean. For example, readings 70, 0 and 81 give
                // count 2 and sum 151, so the result is 75.
                avgHr = count == 0 ? 0 : sumHr / count;

                rates[i] = avgHr;
            }

        }
        return rates;
    }
}
