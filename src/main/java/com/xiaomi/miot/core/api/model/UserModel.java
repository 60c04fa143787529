/*
 * Models a user profile, its recorded maximum heart rate and initial weight, and a country
 * minimum-age request and result. UserProfile compares two profiles field by field through a
 * null-safe helper, and the nested types' own equals methods decide their part. getRequestObject
 * builds JSON text that leaves out empty strings and zero numbers. The default goals let
 * initDailyStepGoal and initDailyCalGoal give the goals nonzero values.
 */
package com.xiaomi.miot.core.api.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class UserModel {
    public static final int DEFAULT_DAILY_STEP_GOAL = 6000;
    public static final int DEFAULT_DAILY_CAL_GOAL = 400;

    public static class UserProfile {

        public String name;
        public String icon;
        public String sex;
        public String birth;
        public float height;
        public float weight;
        public String region;
        public int vo2_max;
        public int max_hrm;
        public int min_hrm;
        public RecordMaxHrm record_max_hrm;
        public int daily_cal_goal;
        public int daily_step_goal;
        public int special_mark;
        public float maximal_met;
        public InitialWeight initial_weight;

        /**
         * Two nulls match and a null never matches a non-null; otherwise a.equals(b) decides.
         */
        private boolean compareObject(Object a, Object b) {
            if (a == null) {
                return b == null;
            }

            return a.equals(b);
        }

        /**
         * Compares sex, birth, weight, height, region, vo2_max, max_hrm, min_hrm, both goals,
         * maximal_met, initial_weight and record_max_hrm. name, icon and special_mark are not
         * compared, so profiles that differ only in those are equal.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj == this) {
                return true;
            }

            if (obj == null || UserProfile.class != obj.getClass()) {
                return false;
            }

            final UserProfile profile = (UserProfile) obj;
            if (!compareObject(sex, profile.sex)) {
                return false;
            }

            if (!compareObject(birth, profile.birth)) {
                return false;
            }

            if (weight != profile.weight) {
                return false;
            }

            if (height != profile.height) {
                return false;
            }

            if (!compareObject(region, profile.region)) {
                return false;
            }

            if (vo2_max != profile.vo2_max) {
                return false;
            }

            if (max_hrm != profile.max_hrm) {
                return false;
            }

            if (min_hrm != profile.min_hrm) {
                return false;
            }

            if (daily_cal_goal != profile.daily_cal_goal) {
                return false;
            }

            if (daily_step_goal != profile.daily_step_goal) {
                return false;
            }

            if (maximal_met != profile.maximal_met) {
                return false;
            }

            // A null is checked first; otherwise InitialWeight.equals compares weight and
            // timestamp.
            if (initial_weight == null) {
                if (profile.initial_weight != null) {
                    return false;
                }
            } else if (!compareObject(initial_weight, profile.initial_weight)) {
                return false;
            }

            // Ends with record_max_hrm, compared through RecordMaxHrm.equals.
            return compareObject(record_max_hrm, profile.record_max_hrm);
        }

        /**
         * getRequestObject drops a goal of 0, so setting 6000 here makes the step goal appear in
         * the request.
         */
        public void initDailyStepGoal() {
            this.daily_step_goal = DEFAULT_DAILY_STEP_GOAL;
        }

        /**
         * Sets the calorie goal to 400, the same default used for the request.
         */
        public void initDailyCalGoal() {
            this.daily_cal_goal = DEFAULT_DAILY_CAL_GOAL;
        }

        /**
         * Builds the JSON field by field instead of serializing the whole object. Null or empty
         * strings and numbers equal to 0 are left out, so an unset field is not sent as 0.
         */
        public String getRequestObject() {
            JsonObject jsonObject = new JsonObject();
            if (!TextUtils.isEmpty(name)) {
                jsonObject.addProperty("name", name);
            }
            if (!TextUtils.isEmpty(icon)) {
                jsonObject.addProperty("icon", icon);
            }
            if (!TextUtils.isEmpty(sex)) {
                jsonObject.addProperty("sex", sex);
            }
            if (!TextUtils.isEmpty(birth)) {
                jsonObject.addProperty("birth", birth);
            }
            if (!TextUtils.isEmpty(region)) {
                jsonObject.addProperty("region", region);
            }
            if(height != 0){
                jsonObject.addProperty("height", height);
            }
            if(weight != 0){
                jsonObject.addProperty("weight", weight);
            }
            if (vo2_max != 0) {
                jsonObject.addProperty("vo2_max", vo2_max);
            }
            if(max_hrm != 0){
                jsonObject.addProperty("max_hrm", max_hrm);
            }
            if(min_hrm != 0){
                jsonObject.addProperty("min_hrm", min_hrm);
            }
            if(daily_cal_goal != 0){
                jsonObject.addProperty("daily_cal_goal", daily_cal_goal);
            }
            if(daily_step_goal != 0){
                jsonObject.addProperty("daily_step_goal", daily_step_goal);
            }
            if(special_mark != 0){
                jsonObject.addProperty("special_mark", special_mark);
            }
            // Nested as an object with only hrm and source; auto_hrm is not included.
            if (record_max_hrm != null) {
                JsonObject obj = new JsonObject();
                obj.addProperty("hrm", record_max_hrm.hrm);
                obj.addProperty("source", record_max_hrm.source);
                jsonObject.add("record_max_hrm", obj);
            }
            if (maximal_met != 0) {
                jsonObject.addProperty("maximal_met", maximal_met);
            }
            jsonObject.addProperty("region", region);
            return jsonObject.toString();
        }

        /**
         * initial_weight is not printed. RecordMaxHrm does not override toString, so
         * record_max_hrm prints in Object's default form.
         */
        @NonNull
        @Override
        public String toString() {
            return "UserProfile{" +
                    "name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", sex='" + sex + '\'' +
                    ", birth='" + birth + '\'' +
                    ", height=" + height +
                    ", weight=" + weight +
                    ", region='" + region + '\'' +
                    ", vo2_max=" + vo2_max +
                    ", max_hrm=" + max_hrm +
                    ", min_hrm=" + min_hrm +
                    ", record_max_hrm=" + record_max_hrm +
                    ", daily_cal_goal=" + daily_cal_goal +
                    ", daily_step_goal=" + daily_step_goal +
                    ", special_mark=" + special_mark +
                    ", maximal_met=" + maximal_met +
                    '}';
        }
    }

    /**
     * Holds a maximum heart rate and its source. source starts as auto, and phone is the other
     * defined value.
     */
    public static class RecordMaxHrm {
        public static final String MODE_PHONE = "phone";
        public static final String MODE_AUTO = "auto";

        /**
         * 心率数值
         */
        public int hrm;
        /**
         * 心率来源
         */
        public String source = MODE_AUTO;
        public int auto_hrm;

        /**
         * Only hrm decides equality; source and auto_hrm are ignored.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj == this) {
                return true;
            }

            if (obj == null || RecordMaxHrm.class != obj.getClass()) {
                return false;
            }
            RecordMaxHrm hrm = (RecordMaxHrm) obj;
            return hrm.hrm == this.hrm;
        }
    }

    public static class InitialWeight {
        public float weight;
        public long timestamp;

        /**
         * Two weights are equal only when weight and timestamp both match exactly.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj == this) {
                return true;
            }

            if (obj == null || InitialWeight.class != obj.getClass()) {
                return false;
            }
            InitialWeight other = (InitialWeight) obj;

            return other.weight == weight && other.timestamp == timestamp;
        }
    }

    /**
     * getAccessAge starts true and has no setter, so every request carries get_access_age set to
     * true.
     */
    public static class CountryMinAgeRequest {
        private String country;

        @SerializedName("get_access_age")
        private boolean getAccessAge = true;

        public CountryMinAgeRequest(String country) {
            this.country = country;
        }
    }

    /**
     * Maps the JSON key access_age to accessAge.
     */
    public class CountryMinAgeResult {
        @SerializedName("access_age")
        public int accessAge;
    }

}
