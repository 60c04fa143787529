/*
 * Turns a stored RecordEntity whose values text is a JSON object into a daily record holding five
 * PAI figures. convert rejects a null entity or empty values text and then calls the constructor.
 * The constructor lets DailyRecord read the shared entity data first. Gson then fills the private
 * PaiValues holder from its snake_case keys, and the five numbers are copied onto the public
 * fields.
 */
package com.xiaomi.wearable.fitness.getter.daily.record;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.wearable.common.db.table.RecordEntity;

public class PaiRecord2 extends DailyRecord {

    /**
     * Taken from the "daily_pai" key; stays 0 when the key is missing or the values decode to
     * null.
     */
    public float dailyPai;
    /**
     * Taken from the "total_pai" key; like the other PAI fields it keeps its default 0 when
     * absent.
     */
    public float totalPai;
    /**
     * 高强度PAI
     */
    public float highZonePai;
    /**
     * 中强度PAI
     */
    public float mediumZonePai;
    /**
     * 低强度PAI
     */
    public float lowZonePai;

    public PaiRecord2(RecordEntity entity) {
        super(entity);
        Gson gson = new Gson();
        // Gson matches keys through the @SerializedName names on PaiValues, so a key spelled any
        // other way is skipped silently.
        PaiValues paiEntity = gson.fromJson(entity.getValues(), PaiValues.class);
        // A values text of JSON null decodes to null here, which leaves all five fields at 0.
        if (paiEntity != null) {
            dailyPai = paiEntity.dailyPai;
            totalPai = paiEntity.totalPai;
            highZonePai = paiEntity.highZonePai;
            mediumZonePai = paiEntity.mediumZonePai;
            lowZonePai = paiEntity.lowZonePai;
        }
    }

    /**
     * Returns null instead of a record when there is nothing to parse, so callers must check the
     * result.
     */
    public static PaiRecord2 convert(RecordEntity entity) {
        if (entity == null) {
            return null;
        }
        if (TextUtils.isEmpty(entity.getValues())) {
            return null;
        }
        return new PaiRecord2(entity);
    }

    private class PaiValues {
        /**
         * 单日PAI
         */
        @SerializedName("daily_pai")
        public float dailyPai;
        /**
         * 周期内PAI
         */
        @SerializedName("total_pai")
        public float totalPai;
        /**
         * 高强度PAI
         */
        @SerializedName("high_zone_pai")
        public float highZonePai;
        /**
         * 中强度PAI
         */
        @SerializedName("medium_zone_pai")
        public float mediumZonePai;
        /**
         * 低强度PAI
         */
        @SerializedName("low_zone_pai")
        public float lowZonePai;
    }
}
