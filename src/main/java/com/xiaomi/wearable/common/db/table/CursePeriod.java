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

/**
 * Realm model keyed by menstrualPeriodStart, so two periods that start on the same normalized date
 * share one row.
 */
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

    public int zoneOffset;


    /**
     * Resets the request flag and the stored last-modify time, deletes every CursePeriod row, then
     * clears CurseManager. Stored 0 matches the default getLastModifyTime returns when nothing was
     * saved.
     */
    public static void clearCache() {
        PreferenceUtils.getInstance().putBoolean("curse_requested", false);
        PreferenceUtils.getInstance().putLong("curse_last_modify", 0L);
        DatabaseProvider.deleteByClass(CursePeriod.class);
        CurseManager.INSTANCE.clear();
    }

    public static long getLastModifyTime() {
        return PreferenceUtils.getInstance().getLong("curse_last_modify", 0L);
    }

    /**
     * Start and end go through dayStartOf (the day start) before they are stored, so the primary key is the
     * normalized value. zoneOffset is not set and stays 0.
     */
    public static CursePeriod fromPeriod(CursePeriodRes.Result.Period period) {
        CursePeriod cursePeriod = new CursePeriod();
        cursePeriod.c(period.id);
        cursePeriod.g(CurseExtKt.dayStartOf(period.menstrualPeriod));
        cursePeriod.n(CurseExtKt.dayStartOf(period.menstrualEndTime));
        cursePeriod.o(period.end);
        cursePeriod.h(period.cycle);
        cursePeriod.k(period.lastModifyTime);
        return cursePeriod;
    }

    /**
     * Same rules as fromPeriod, from raw values: both dates are normalized and zoneOffset stays 0.
     */
    public static CursePeriod create(String periodId, long menstrualPeriodStart,
                                     long menstrualEndTime, int endFlag, int cycleDays, long lastModifyTime) {
        CursePeriod cursePeriod = new CursePeriod();
        cursePeriod.c(periodId);
        cursePeriod.g(CurseExtKt.dayStartOf(menstrualPeriodStart));
        cursePeriod.n(CurseExtKt.dayStartOf(menstrualEndTime));
        cursePeriod.o(endFlag);
        cursePeriod.h(cycleDays);
        cursePeriod.k(lastModifyTime);
        return cursePeriod;
    }


    /**
     * The schema names differ from the Java field names ("id", "menstrualPeriod", "end", "cycle",
     * "zone_offset"). zone_offset is the only field added without an attribute.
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

    public static void setLastModifyTime(long time) {
        PreferenceUtils.getInstance().putLong("curse_last_modify", time);
    }

    /**
     * Adds 1 so that both the start day and the end day are counted. For example, if daysBetween
     * returns 4, the period is 5 days.
     */
    public int getPeriodDays() {
        return PaceFormatter.daysBetweenMillis(n0(), b1()) + 1;
    }

    /**
     * Per the endFlag comment, 1 means ended. Any other value counts as not ended.
     */
    public boolean isEnded() {
        return Q() == 1;
    }

    @Override
    public String b() {
        return periodId;
    }

    @Override
    public void c(String str) {
        periodId = str;
    }

    @Override
    public long n0() {
        return menstrualPeriodStart;
    }

    @Override
    public void g(long j) {
        menstrualPeriodStart = j;
    }

    @Override
    public long b1() {
        return menstrualEndTime;
    }

    @Override
    public void n(long j) {
        menstrualEndTime = j;
    }

    @Override
    public int Q() {
        return endFlag;
    }

    @Override
    public void o(int i) {
        endFlag = i;
    }

    @Override
    public int G() {
        return cycleDays;
    }

    @Override
    public void h(int i) {
        cycleDays = i;
    }

    @Override
    public long q1() {
        return lastModifyTime;
    }

    @Override
    public void k(long j) {
        lastModifyTime = j;
    }

    @Override
    public int F() {
        return zoneOffset;
    }

    @Override
    public void m(int i) {
        zoneOffset = i;
    }

    /**
     * Labels follow the schema names. The dates are printed as LocalDate, and zoneOffset is left
     * out.
     */
    @Override
    public String toString() {
        return "CursePeriod{" +
                "id='" + b() + '\'' +
                ", menstrualPeriod=" + new LocalDate(n0()) +
                ", menstrualEndTime=" + new LocalDate(b1()) +
                ", end=" + Q() +
                ", cycle=" + G() +
                ", lastModifyTime=" + q1() +
                '}';
    }
}
