/*
 * Mutable holder of one day's step, time, distance and calorie totals. The native analysis fills
 * the private fields, and callers read them through the getters. clear resets the totals so the
 * holder can be reused, and copy takes every value from another instance. No units are fixed here.
 */
package com.xiaomi.hm.health.dataprocess;

/** The day's step totals the day-data analysis finds (filled by the native analysis). */
public class StepsInfo {
    private SportDay sportDay;
    private int stepsCount;
    private int stepsTimeCount;
    private int runTimeCount;
    private int forefootSteps;
    private int distance;
    private int runDistance;
    private int calories;
    private int runCalories;

    public void setSportDay(SportDay sportDay) {
        this.sportDay = sportDay;
    }

    public SportDay getSportDay() {
        return sportDay;
    }

    public int getStepsCount() {
        return stepsCount;
    }

    public int getStepsTimeCount() {
        return stepsTimeCount;
    }

    public int getRunTimeCount() {
        return runTimeCount;
    }

    public int getforefootSteps() {
        return forefootSteps;
    }

    public int getDistance() {
        return distance;
    }

    public int getRunDistance() {
        return runDistance;
    }

    public int getCalories() {
        return calories;
    }

    public int getRunCalories() {
        return runCalories;
    }

    /**
     * sportDay is not touched; only the eight counters return to zero.
     */
    public void clear() {
        stepsCount = stepsTimeCount = runTimeCount = forefootSteps = 0;
        distance = runDistance = calories = runCalories = 0;
    }

    /**
     * Shares other's SportDay object rather than duplicating it, so a later change to its year,
     * mon or day shows in both copies. other must not be null.
     */
    public void copy(StepsInfo other) {
        sportDay = other.sportDay;
        stepsCount = other.stepsCount;
        stepsTimeCount = other.stepsTimeCount;
        runTimeCount = other.runTimeCount;
        forefootSteps = other.forefootSteps;
        distance = other.distance;
        runDistance = other.runDistance;
        calories = other.calories;
        runCalories = other.runCalories;
    }

    @Override
    public String toString() {
        // forefootSteps, runDistance and runCalories are left out of this string.
        return "StepsInfo{day=" + sportDay + ", steps=" + stepsCount + ", stepsTime=" + stepsTimeCount
                + ", runTime=" + runTimeCount + ", distance=" + distance + ", calories=" + calories + "}";
    }
}
