/*
 * Stores one menstrual period as a Realm row keyed by its day-normalized start time, built either
 * from a server response (fromPeriod) or from raw values (create). Both factories pass start and
 * end through CurseExtKt.dayStartOf, so a lookup by start must use the same normalized value. The
 * sync watermark is not kept in the table but in preferences under "curse_last_modify", read by
 * getLastModifyTime and written by setLastModifyTime. clearCache resets that watermark and the
 * "curse_requested" flag, empties the table and clears CurseManager's in-memory data in one call.
 */
package com.xiaomi.wearable.common.db.table;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.miot.core.api.model.CursePeriodRes;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.data.curse.data.CurseExtKt;
import com.xiaomi.wearable.data.curse.data.CurseManager;

import app.realm.schema.DatabaseProvider;

import io.realm.FieldAttribute;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.annotations.PrimaryKey;
import io.realm.com_xiaomi_wearable_common_db_table_CursePeriodRealmProxyInterface;

import org.joda.time.LocalDate;

public class CursePeriod extends RealmObject implements com_xiaomi_wearable_common_db_table_CursePeriodRealmProxyInterface {
    /**
     * 经期唯一标识
     */
    public String periodId;
    /**
     * 月经周期起始时间
     */
    @PrimaryKey
    public long menstrualPeriodStart;
    /**
     * 月经周期结束时间
     */
    public long menstrualEndTime;
    /**
     * 是否结束 0 否 1 是
     */
    public int endFlag;
    /**
     * 周期天数
     */
    public int cycleDays;
    /**
     * 最后修改时间
     */
    public long lastModifyTime;

    /**
     * create leaves this at 0 as well, and initSchema declares its column, zone_offset, without
     * REQUIRED.
     */
    public int zoneOffset;


    /**
     * Runs in a fixed order: request flag to false, watermark to 0 (so getLastModifyTime then
     * returns 0), every CursePeriod row deleted, then the CurseManager data cleared.
     */
    public static void clearCache() {
        PreferenceUtils.getInstance().putBoolean("curse_requested", false);
        PreferenceUtils.getInstance().putLong("curse_last_modify", 0L);
        DatabaseProvider.deleteByClass(CursePeriod.class);
        CurseManager.INSTANCE.clear();
    }

    /**
     * Returns 0 when nothing was saved or after clearCache; this is the stored sync watermark, not
     * the lastModifyTime of any row.
     */
    public static long getLastModifyTime() {
        return PreferenceUtils.getInstance().getLong("curse_last_modify", 0L);
    }

    /**
     * Start and end go through dayStartOf (the day start) before they are stored, so the primary key is the
     * normalized value. zoneOffset is not set and stays 0.
     */
    public static CursePeriod fromPeriod(CursePeriodRes.Result.Period period) {
        CursePeriod cursePeriod = new CursePeriod();
        cursePeriod.realmSet$periodId(period.id);
        cursePeriod.realmSet$menstrualPeriodStart(CurseExtKt.dayStartOf(period.menstrualPeriod));
        cursePeriod.realmSet$menstrualEndTime(CurseExtKt.dayStartOf(period.menstrualEndTime));
        cursePeriod.realmSet$endFlag(period.end);
        cursePeriod.realmSet$cycleDays(period.cycle);
        cursePeriod.realmSet$lastModifyTime(period.lastModifyTime);
        return cursePeriod;
    }

    /**
     * Normalizes the same way as fromPeriod, so two calls whose starts fall on the same day
     * produce the same primary key: a start at 08:00 and one at 20:00 of one day both become that
     * day's start.
     */
    public static CursePeriod create(String periodId, long menstrualPeriodStart,
                                     long menstrualEndTime, int endFlag, int cycleDays, long lastModifyTime) {
        CursePeriod cursePeriod = new CursePeriod();
        cursePeriod.realmSet$periodId(periodId);
        cursePeriod.realmSet$menstrualPeriodStart(CurseExtKt.dayStartOf(menstrualPeriodStart));
        cursePeriod.realmSet$menstrualEndTime(CurseExtKt.dayStartOf(menstrualEndTime));
        cursePeriod.realmSet$endFlag(endFlag);
        cursePeriod.realmSet$cycleDays(cycleDays);
        cursePeriod.realmSet$lastModifyTime(lastModifyTime);
        return cursePeriod;
    }


    /**
     * Declares the table by hand under the column names id, menstrualPeriod, end, cycle and
     * zone_offset, the same labels toString prints. menstrualPeriod is the primary key, and every
     * column except id and zone_offset is REQUIRED.
     */
    public static void initSchema(RealmSchema schema) {
        RealmObjectSchema curse_period = schema.create("CursePeriod");
        curse_period.addField("id", String.class);
        curse_period.addField("menstrualPeriod", Long.TYPE, FieldAttribute.PRIMARY_KEY);
        curse_period.addField("menstrualEndTime", Long.TYPE, FieldAttribute.REQUIRED);
        curse_period.addField("end", Integer.TYPE, FieldAttribute.REQUIRED);
        curse_period.addField("cycle", Integer.TYPE, FieldAttribute.REQUIRED);
        curse_period.addField("lastModifyTime", Long.TYPE, FieldAttribute.REQUIRED);
        curse_period.addField("zone_offset", Integer.TYPE);
    }

    /**
     * Overwrites the watermark that getLastModifyTime returns; clearCache sets it back to 0.
     */
    public static void setLastModifyTime(long time) {
        PreferenceUtils.getInstance().putLong("curse_last_modify", time);
    }

    /**
     * Counts both the first and the last day. If daysBetweenMillis returns 0 for two times on the
     * same day, a period that starts and ends on that day gives 1, and one that ends four days
     * later gives 5.
     */
    public int getPeriodDays() {
        return PaceFormatter.daysBetweenMillis(realmGet$menstrualPeriodStart(), realmGet$menstrualEndTime()) + 1;
    }

    /**
     * Only the value 1 counts as ended; 0 and every other value read as still open.
     */
    public boolean isEnded() {
        return realmGet$endFlag() == 1;
    }

    @Override
    public String realmGet$periodId() {
        return periodId;
    }

    @Override
    public void realmSet$periodId(String periodId) {
        this.periodId = periodId;
    }

    @Override
    public long realmGet$menstrualPeriodStart() {
        return menstrualPeriodStart;
    }

    @Override
    public void realmSet$menstrualPeriodStart(long menstrualPeriodStart) {
        this.menstrualPeriodStart = menstrualPeriodStart;
    }

    @Override
    public long realmGet$menstrualEndTime() {
        return menstrualEndTime;
    }

    @Override
    public void realmSet$menstrualEndTime(long menstrualEndTime) {
        this.menstrualEndTime = menstrualEndTime;
    }

    @Override
    public int realmGet$endFlag() {
        return endFlag;
    }

    @Override
    public void realmSet$endFlag(int endFlag) {
        this.endFlag = endFlag;
    }

    @Override
    public int realmGet$cycleDays() {
        return cycleDays;
    }

    @Override
    public void realmSet$cycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    @Override
    public long realmGet$lastModifyTime() {
        return lastModifyTime;
    }

    @Override
    public void realmSet$lastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    @Override
    public int realmGet$zoneOffset() {
        return zoneOffset;
    }

    @Override
    public void realmSet$zoneOffset(int zoneOffset) {
        this.zoneOffset = zoneOffset;
    }

    @Override
    public String toString() {
        // LocalDate turns the stored millis into a date in the default time zone, so the printed
        // dates follow the device's zone; zoneOffset is not printed.
        return "CursePeriod{" +
                "id='" + realmGet$periodId() + '\'' +
                ", menstrualPeriod=" + new LocalDate(realmGet$menstrualPeriodStart()) +
                ", menstrualEndTime=" + new LocalDate(realmGet$menstrualEndTime()) +
                ", end=" + realmGet$endFlag() +
                ", cycle=" + realmGet$cycleDays() +
                ", lastModifyTime=" + realmGet$lastModifyTime() +
                '}';
    }
}
