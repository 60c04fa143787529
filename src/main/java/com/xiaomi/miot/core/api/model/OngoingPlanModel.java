/*
 * Describes one running plan: a target of one kind (steps, calories or distance) with a value and
 * unit, and the amounts reached so far, each as a value plus unit. The public getters compute
 * progress toward the target, the amount still remaining, the days elapsed and the target unit.
 * They treat any missing part as zero. When the target unit is km, getTargetValue multiplies by
 * 1000, so the target and finished distance can be compared.
 */
package com.xiaomi.miot.core.api.model;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * Serializable; the nested data classes are non-static inner classes that also implement
 * Serializable.
 */
public class OngoingPlanModel implements Serializable {

    public class HealthUnit {
        public static final String UNIT_STEP = "step";
        public static final String UNIT_METRE = "metre";
        public static final String UNIT_KM = "km";
        public static final String UNIT_KCAL = "kcal";
    }

    /**
     * getFinishValue matches planTarget.targetKey against these three strings; any other key
     * yields 0.
     */
    class HealthValueType {
        static final String TYPE_STEPS = "steps";
        static final String TYPE_CALORIES = "calories";
        static final String TYPE_DISTANCES = "distances";
    }

    public String desc;
    public int planId;
    public String planName;
    public int planType;
    public int status;
    public long duration; //已进行的时间，单位s
    public PlanTarget planTarget;
    public class PlanTarget implements Serializable {
        public String targetKey;
        public SportKey targetValue;
    }

    public Value value;
    public class Value implements Serializable {
        public SportKey steps;
        public SportKey calories;
        public SportKey distances;

        /**
         * Each getter returns 0 when its SportKey is missing.
         */
        public long getSteps() {
            return steps == null ? 0 : steps.value;
        }

        public long getCalorie() {
            return calories == null ? 0 : calories.value;
        }

        public long getDistance() {
            return distances == null ? 0 : distances.value;
        }
    }

    public class SportKey implements Serializable {
        public long value;
        public String unit;
    }

    private long getFinishSteops() {
        return value == null  ? 0 : value.getSteps();
    }

    private long getFinishCalarie() {
        return value == null  ? 0 : value.getCalorie();
    }

    /**
     * 获取已运动的距离，默认返回以m为单位的数据
     */
    public float getFinishDistanceMeter() {
        if (value == null || value.distances == null) {
            return 0f;
        }
        long distance = value.getDistance();
        // distances.unit is dereferenced without a null check.
        if (planTarget != null && planTarget.targetValue != null && planTarget.targetValue.unit != null) {
            // This branch runs only when the target has a unit. A finished distance in metre is
            // returned as is, and any other unit is multiplied by 1000, so 3 in km gives 3000.
            // Without a target unit, the raw value is returned.
            if (value.distances.unit.equals(HealthUnit.UNIT_METRE)) {
                return distance;
            } else {
                return distance * 1000;
            }
        }
        return distance;
    }

    private float getTargetValue() {
        if (planTarget != null && planTarget.targetValue != null) {
            // A target of 5 km gives 5000. Steps, kcal and metre targets pass through unchanged.
            if (HealthUnit.UNIT_KM.equals(planTarget.targetValue.unit)) {
                return planTarget.targetValue.value * 1000;
            } else {
                return planTarget.targetValue.value;
            }
        }
        return 0f;
    }

    public float getFinishValue() {
        if (planTarget != null) {
            // targetKey must be non-null whenever planTarget is set, because a switch on a null
            // String throws NullPointerException.
            switch (planTarget.targetKey) {
                case HealthValueType.TYPE_STEPS:
                    return getFinishSteops();
                case HealthValueType.TYPE_DISTANCES:
                    return getFinishDistanceMeter();
                case HealthValueType.TYPE_CALORIES:
                    return getFinishCalarie();
                default:
                    return 0f;
            }
        }
        return 0f;
    }

    public float getLastValue() {
        if (planTarget != null && planTarget.targetValue != null) {
            float finishedValue = getFinishValue();
            // With a target of 5 km (5000) and 3200 metres done, the result is 1800. It goes
            // negative once the target is passed.
            return getTargetValue() - finishedValue;
        }
        return 0f;
    }

    /**
     * Returns an empty string, never null, when the target or its unit is missing.
     */
    public String getTargetUnit() {
        if (planTarget != null && planTarget.targetValue != null && planTarget.targetValue.unit != null) {
            return planTarget.targetValue.unit;
        }
        return "";
    }

    public int getOngoingDays(){
        // toDays truncates, then 1 is added so the first day counts as day 1: 0 s gives 1, and
        // 90000 s gives 2.
        return (int)(TimeUnit.SECONDS.toDays(duration))+1;
    }

}
