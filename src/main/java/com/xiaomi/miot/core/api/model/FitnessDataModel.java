/*
 * Request and response shapes for reading and deleting fitness records and for tracking what was
 * last synced. Gson's SerializedName sets the JSON names where they differ from the Java names.
 * Key and Tag hold the string constants for record kinds and time granularities.
 * GetFitnessDataParam and DelFitnessDataParam cannot be changed once built and are created through
 * their nested Builders. A built GetFitnessDataParam can be turned back into a prefilled Builder
 * with copy(). LastKeyInfo is embedded in a read request, while Result, LastSyncTimeResult and
 * DelResult are plain mutable field holders.
 */
package com.xiaomi.miot.core.api.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class FitnessDataModel {

    // sport data type
    @Retention(RetentionPolicy.SOURCE)
    @java.lang.annotation.Target({
            ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE
    })
    public @interface Key {
        // Same string as the JSON name given to GetFitnessDataParam.lastKeyData.
        String LastKeyInfo = "last_fitness_key";
        String lastSyncTimes = "last_sync_times";

        //step report
        String StepsReport = "watch_steps_report";
        //normezo reported steps | 华米计步时间戳
        String NormezoActiveStage = "normezo_regular_active_stage";

        //sleep report
        String SleepReport = "watch_sleep_report";

        //calories report
        String CaloriesReport = "watch_calories_report";

        //weight and bmi report | 体重体脂记录
        String WeightRecord = "watch_weight_record";
        String NormezoPai = "normezo_pai_record";

        //stress report | 压力记录
        String StressReport = "watch_stress_report";
        //manual measure stress data | 手动压力测量记录
        String NormezoManualStressRecord = "watch_single_stress_record";

        //swimming data
        String SwimmingPool = "watch_sport_pool_swimming";
        String SwimmingOpen = "watch_sport_open_swimming";

        //ride
        String OutdoorRiding = "watch_sport_outdoor_riding";
        String IndoorRiding = "watch_sport_indoor_riding";

        //run
        String OutdoorRunning = "watch_sport_outdoor_running";
        String IndoorRunning = "watch_sport_indoor_running";

        //walk
        String OutdoorWalking = "watch_sport_outdoor_walking";

        //hike
        String CrossHiking = "watch_sport_cross_hiking";

        //climb
        String Climbing = "watch_sport_climbing";

        //free training | 自由训练数据
        String FreeTraining = "watch_sport_free_training";

        //ecg daily report
        String DaysEcgReport = "watch_ecg_daily_report";
        //normezo hr record | 华米心率记录
        String HrmReport = "watch_hrm_report";
        //normezo manual heart rate measure | 华米手动心率测量记录
        String NormezoManualHrRecord = "normezo_manual_heartrate_record";
        //valid stand data
        String ValidStandReport = "watch_valid_stand_report";
        String EnergyReport = "watch_energy_report";
    }

    // sport time tag
    @Retention(RetentionPolicy.SOURCE)
    @java.lang.annotation.Target({
            ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE
    })
    public @interface Tag {
        String sports = "sports";
        String days = "days";
        String weeks = "weeks";
        String months = "months";
        String times = "times";

        String once = "once";
    }

    /**
     * 请求数据
     */
    public static class GetFitnessDataParam {
        /**
         * Every field is public final and set once, in the constructor from a Builder.
         */
        public final String tag;
        public final String key;
        public final String did;

        /**
         * startTime and endTime are set together by timeIntervalInSeconds; startTime(long) alone
         * sets only the start.
         */
        @SerializedName("start_time")
        public final long startTime;//开始时间
        @SerializedName("end_time")
        public final long endTime;//结束时间

        /**
         * Stays 0 when the builder never sets it, and 0 is serialized like any other value.
         */
        public final int limit;
        @SerializedName("zone_offset")
        public final int zoneOffset;
        @SerializedName("get_daily_goal")
        public final boolean getDailyGoal;

        @SerializedName("last_time")
        public final long lastMinTime;

        @SerializedName("last_modify")
        public final long lastGetTime;

        @SerializedName("last_fitness_key")
        public final LastKeyInfo lastKeyData;

        /**
         * Copies each builder field by value, so later builder calls do not change this object.
         * The lastKeyData reference itself is shared, not duplicated.
         */
        public GetFitnessDataParam(Builder builder) {
            tag = builder.tag;
            key = builder.key;
            did = builder.did;
            startTime = builder.startTime;
            endTime = builder.endTime;
            limit = builder.limit;
            zoneOffset = builder.zoneOffset;
            getDailyGoal = builder.getDailyGoal;
            lastMinTime = builder.lastMinTime;
            lastGetTime = builder.lastGetTime;
            lastKeyData = builder.lastKeyData;
        }

        /**
         * Unset fields keep Java defaults: null strings and key info, 0 for numbers, false for
         * getDailyGoal.
         */
        public static class Builder {
            private String tag;
            private String key;
            private String did;
            private long startTime;
            private long endTime;
            private int limit;
            private int zoneOffset;
            private boolean getDailyGoal;
            private long lastMinTime;
            private long lastGetTime;
            private LastKeyInfo lastKeyData;

            public Builder tag(String tag) {
                this.tag = tag;
                return this;
            }

            public Builder key(String key) {
                this.key = key;
                return this;
            }

            public Builder did(String did) {
                this.did = did;
                return this;
            }

            /**
             * Leaves endTime at whatever it held before, 0 if never set.
             */
            public Builder startTime(long startTime) {
                this.startTime = startTime;
                return this;
            }

            /**
             * Sets both bounds in one call. There is no check that startTime is not after endTime.
             */
            public Builder timeIntervalInSeconds(long startTime, long endTime) {
                this.startTime = startTime;
                this.endTime = endTime;
                return this;
            }

            public Builder limit(int limit) {
                this.limit = limit;
                return this;
            }

            /**
             * Stored in zoneOffset, which goes out as zone_offset.
             */
            public Builder timeZoneOffsetInSecond(int offset) {
                this.zoneOffset = offset;
                return this;
            }

            public Builder getDailyGoal(boolean getDailyGoal) {
                this.getDailyGoal = getDailyGoal;
                return this;
            }

            public Builder lastMinTimeInSeconds(long lastMinTime) {
                this.lastMinTime = lastMinTime;
                return this;
            }

            public Builder lastGetTimeInSeconds(long lastGetTime) {
                this.lastGetTime = lastGetTime;
                return this;
            }

            /**
             * Keeps the given object, not a copy, so changes to it before build() are seen.
             */
            public Builder lastKeyInfo(LastKeyInfo keyInfo) {
                this.lastKeyData = keyInfo;
                return this;
            }

            /**
             * Each call creates a new param from the builder's current state, so one builder can
             * produce several requests.
             */
            public GetFitnessDataParam build() {
                return new GetFitnessDataParam(this);
            }
        }

        /**
         * Returns a builder holding all ten fields of this request. For example,
         * param.copy().limit(50).build() yields the same request with only limit changed, and
         * param stays as it was.
         */
        public Builder copy() {
            return new Builder().tag(tag)
                    .key(key)
                    .did(did)
                    .timeIntervalInSeconds(startTime, endTime)
                    .timeZoneOffsetInSecond(zoneOffset)
                    .limit(limit)
                    .getDailyGoal(getDailyGoal)
                    .lastMinTimeInSeconds(lastMinTime)
                    .lastGetTimeInSeconds(lastGetTime)
                    .lastKeyInfo(lastKeyData);
        }

        /**
         * Prints six fields. did, limit, getDailyGoal, lastGetTime and lastKeyData are left out of
         * the text.
         */
        @NonNull
        @Override
        public String toString() {
            return " startTime = " + startTime +
                    ", endTime = " + endTime + ", lastMinTime = " + lastMinTime +
                    ", zoneOffset = " + zoneOffset + ", tag = " + tag + ", key = " + key;
        }
    }

    /**
     * 删除请求数据
     */
    public static class DelFitnessDataParam {
        public final String did;
        public final String tag;
        /**
         * The same list object the builder filled, not a copy.
         */
        public final List<Target> targets;
        @SerializedName("zone_offset")
        public final int zoneOffset;

        /**
         * Private, so build() is the only way in. targets is the builder's own list, so calling
         * addDataToDel after build() also adds to every param already built from that builder.
         */
        private DelFitnessDataParam(Builder builder) {
            this.did = builder.did;
            this.tag = builder.tag;
            this.targets = builder.targets;
            this.zoneOffset = builder.zoneOffset;
        }

        /**
         * The constructor is package-private, so code outside this package gets Targets only
         * through addDataToDel.
         */
        public static class Target {
            public final String key;
            public final long time;

            Target(String key, long time) {
                this.key = key;
                this.time = time;
            }
        }

        public static class Builder {
            private String did;
            private String tag;
            /**
             * Starts empty, so build() without any addDataToDel gives an empty list rather than
             * null.
             */
            private List<Target> targets = new ArrayList<>();
            private int zoneOffset;

            public Builder did(String did) {
                this.did = did;
                return this;
            }

            public Builder tag(String tag) {
                this.tag = tag;
                return this;
            }

            public Builder zoneOffsetInSecond(int offset) {
                this.zoneOffset = offset;
                return this;
            }

            /**
             * Appends in call order. The same key and time can be added more than once.
             */
            public Builder addDataToDel(String key, long time) {
                Target target = new Target(key, time);
                targets.add(target);
                return this;
            }

            public DelFitnessDataParam build() {
                return new DelFitnessDataParam(this);
            }
        }

        /**
         * targets are not printed, only the three scalar fields.
         */
        @Override
        public String toString() {
            return "did = " + did + ", tag = " + tag + ", zoneOffset = " + zoneOffset;
        }
    }

    /**
     * Has no constructor or annotations, so JSON names equal the field names, and missing fields
     * stay null or 0.
     */
    public static class Result {
        public String key;
        public long time;
        public String did;
        public String values;
        public int metric;

        @Override
        public String toString() {
            return "key: " + key + " time: " + time + " did: " + did + " values: " + values + " metric: " + metric;
        }
    }

    /**
     * The only constructor takes all three fields. It is stored by GetFitnessDataParam and
     * serialized under last_fitness_key.
     */
    public static class LastKeyInfo {
        public String key;
        public long time;
        public String did;

        public LastKeyInfo(String key, long time, String did) {
            this.key = key;
            this.time = time;
            this.did = did;
        }
    }

    public static class LastSyncTimeResult {
        public String key;
        public long time;
        public String tag;
        public int tz;

        @NonNull
        @Override
        public String toString() {
            return "key = " + key
                    + ", time = " + time
                    + ", tz = " + tz;
        }
    }

    public static class DelResult {
        /**
         * Maps JSON ret to success; false when ret is absent.
         */
        @SerializedName("ret")
        public boolean success;
    }
}
