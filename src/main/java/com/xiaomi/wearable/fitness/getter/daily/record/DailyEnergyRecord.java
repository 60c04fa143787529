/*
 * Decodes a day of device energy data into chart-ready points. Gson reads the Base64 strings and
 * the sample unit from the entity's values JSON. The get methods decode those strings to byte
 * arrays and split the day into visibleCount equal buckets. getEnergyValues keeps one unsigned
 * energy value per bucket. getStateSamples keeps one state level with its value per bucket. In
 * both methods the latest usable byte of each bucket wins, and an empty bucket yields a zero or
 * NONE result.
 */
package com.xiaomi.wearable.fitness.getter.daily.record;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.wearable.common.db.table.RecordEntity;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

public class DailyEnergyRecord extends DailyRecord {

    /**
     * State codes stored in the raw state bytes. Only LIGHT to DEEP, codes 1 to 3, count as a real
     * sample.
     */
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE,
            ElementType.TYPE_USE})
    public @interface StateLevel {
        int NONE = 0;
        int LIGHT = 1;
        int MEDIUM = 2;
        int DEEP = 3;
    }

    /**
     * One bucket's result. With no usable byte in the bucket, both fields stay 0, which means
     * NONE.
     */
    public class StateSample {
        @StateLevel
        public int level;
        public int value;
    }

    /**
     * Mirrors the JSON keys; the raw_ fields hold Base64 strings.
     */
    private static class Values implements Serializable {
        @SerializedName("raw_energy")
        public String encodedRawEnergy;
        @SerializedName("raw_state")
        public String encodedRawState;
        @SerializedName("raw_stateVal")
        public String encodedRawStateVal;
        @SerializedName("sample_unit")
        public int sampleUnit;
    }


    /**
     * These hold the Base64 text as read. Each get call decodes it again.
     */
    public String encodedEnergy;
    public String encodedState;
    public String encodedStateVal;
    public int sampleUnit;

    public static DailyEnergyRecord convert(RecordEntity entity) {

        if (entity != null) {
            String content = entity.getValues();
            if (!TextUtils.isEmpty(content)) {
                return new DailyEnergyRecord(entity);
            }
        }

        return null;
    }

    public DailyEnergyRecord(long time) {
        super(time);
    }

    DailyEnergyRecord(RecordEntity entity) {
        super(entity);
        JsonObject jo = new JsonParser().parse(entity.getValues()).getAsJsonObject();
        Values values = new Gson().fromJson(jo, Values.class);
        if (values != null) {
            encodedEnergy = values.encodedRawEnergy;
            encodedState = values.encodedRawState;
            encodedStateVal = values.encodedRawStateVal;
            sampleUnit = values.sampleUnit;
        }
    }

    /**
     * Scans the bucket [pos, pos + count) from its end toward its start. It returns the first byte
     * whose state is 1 to 3 and whose paired value byte is not 0xFF. Null input, arrays of
     * different lengths, or a pos past the end all return an empty sample.
     */
    private StateSample decodeState(byte[] rawStates, byte[] rawStateVals, int pos, int count) {
        StateSample sample = new StateSample();
        if (rawStates == null || rawStateVals == null || rawStates.length != rawStateVals.length) {
            return sample;
        }

        int length = rawStates.length;
        // When pos equals length this check passes, but every index is then skipped below, so the
        // sample still comes back empty.
        if (length < pos) {
            return sample;
        }

        for (int i = count - 1; i >= 0; --i) {
            int p = pos + i;

            if (p >= length) {
                continue;
            }

            // The state byte is masked to its unsigned value before the range check, so a byte
            // such as 0xFF cannot pass as a small negative level.
            int v = (int) rawStates[p] & 0x00FF;
            byte stateV = rawStateVals[p];
            if (v > 0 && v <= StateLevel.DEEP && stateV != (byte) 0xFF) {
                sample.level = v;
                sample.value = stateV;
                break;
            }
        }

        return sample;
    }

    /**
     * Throws when visibleCount is 0. The result always has visibleCount entries. Buckets that
     * start past the end of the data, and buckets with only zero bytes, stay 0.
     */
    public int[] getEnergyValues(int visibleCount) {
        if (visibleCount == 0) {
            throw new IllegalArgumentException("visible count should not be 0");
        }
        // The number of samples in a day divided by visibleCount. A sampleUnit of 0 means one
        // sample per minute (1440 per day); otherwise the count is 86400 / sampleUnit. For
        // example, sampleUnit 60 with visibleCount 48 gives 1440 / 48 = 30 bytes per bucket. If
        // visibleCount is larger than the day's sample count, total is 0 and every value stays 0.
        int total = (int) (this.sampleUnit == 0 ?  MINUTES_ONE_DAY : SECONDS_ONE_DAY / this.sampleUnit) / visibleCount;
        int[] values = new int[visibleCount];
        byte[] energies = decode(encodedEnergy);

        if (energies != null) {
            int length = energies.length;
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

                    // Bytes are read unsigned, from 0 to 255, and 0 means no reading. In the
                    // bucket [0, 5, 7, 0], the backward scan skips the trailing 0 and keeps 7.
                    int v = (int) energies[p] & 0x00FF;
                    if (v != 0) {
                        finalValue = v;
                        break;
                    }
                }
                values[i] = finalValue;
            }
        }

        return values;
    }

    /**
     * Uses the same bucket size as getEnergyValues. Every array slot gets a StateSample, even when
     * the data is missing, so callers never see null elements.
     */
    public StateSample[] getStateSamples(int visibleCount) {
        if (visibleCount == 0) {
            throw new IllegalArgumentException("visible count should not be 0");
        }


        byte[] rawStates = decode(encodedState);
        byte[] rawStateVals = decode(encodedStateVal);

        StateSample[] samples = new StateSample[visibleCount];
        int total = (int) (this.sampleUnit == 0 ?  MINUTES_ONE_DAY : SECONDS_ONE_DAY / this.sampleUnit) / visibleCount;

        for (int i = 0; i < samples.length; ++i) {
            int pos = i * total;

            StateSample sample = decodeState(rawStates, rawStateVals, pos, total);
            samples[i] = sample;
        }

        return samples;
    }

}
