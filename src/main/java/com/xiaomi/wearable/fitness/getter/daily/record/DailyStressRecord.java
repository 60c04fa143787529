/*
 * Decodes a day of stress bytes into one chart value per bucket. Gson reads the Base64 stress
 * string and the sample unit from the entity's values JSON, and getStressValues splits the day
 * into visibleCount equal buckets.
 */
package com.xiaomi.wearable.fitness.getter.daily.record;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.wearable.common.db.table.RecordEntity;

import java.io.Serializable;

public class DailyStressRecord extends DailyRecord {

    private static class Values implements Serializable {
        @SerializedName("raw_stress")
        public String encodedRawStress;
        @SerializedName("sample_unit")
        public int sampleUnit;
    }

    public String encodedStress;
    public int sampleUnit;

    public static DailyStressRecord convert(RecordEntity entity) {

        if (entity != null) {
            String content = entity.getValues();
            if (!TextUtils.isEmpty(content)) {
                return new DailyStressRecord(entity);
            }
        }

        return null;
    }

    public DailyStressRecord(long time) {
        super(time);
    }

    DailyStressRecord(RecordEntity entity) {
        super(entity);
        JsonObject jo = new JsonParser().parse(entity.getValues()).getAsJsonObject();
        Values values = new Gson().fromJson(jo, Values.class);
        if (values != null) {
            encodedStress = values.encodedRawStress;
            sampleUnit = values.sampleUnit;
        }
    }

    /**
     * Throws when visibleCount is 0. The result always has visibleCount entries. Buckets past the
     * end of the data, or with no usable byte, stay 0.
     */
    public int[] getStressValues(int visibleCount) {
        if (visibleCount == 0) {
            throw new IllegalArgumentException("visible count should not be 0");
        }
        // A sampleUnit of 0 means 1440 samples per day; otherwise the day holds 86400 / sampleUnit
        // samples. That count is divided by visibleCount, so sampleUnit 60 with 24 buckets gives
        // 60 bytes each.
        int total = (int) (this.sampleUnit == 0 ? MINUTES_ONE_DAY : SECONDS_ONE_DAY / this.sampleUnit) / visibleCount;

        int[] values = new int[visibleCount];
        byte[] stresses = decode(encodedStress);

        if (stresses != null) {
            int length = stresses.length;
            for (int i = 0; i < values.length; ++i) {
                int pos = i * total;
                if (pos >= length) {
                    break;
                }
                int finalValue = 0;
                // 从某个区段中最近的点作为数据点
                for (int j = total - 1; j >= 0; --j) {
                    int p = pos + j;

                    if (p >= length) {
                        continue;
                    }

                    // The byte is read signed here, unlike the energy and heart rate data. A 0xFF
                    // byte becomes -1 and is skipped along with 0.
                    int v = (int) stresses[p];
                    if (v != 0 && v != -1) {
                        finalValue = v;
                        break;
                    }
                }
                values[i] = finalValue;
            }
        }
        return values;
    }
}
