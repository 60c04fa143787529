/*
 * Holds one numeric reading as a float. Setters and getters for ints, longs, counts, modes,
 * activity types and millisecond durations all share that single value. An optional cached int
 * lets setIntValueExact return its exact value from the int getters even when a float cannot hold
 * it.
 */
package com.xiaomi.wear.common.fitness.data;

import java.util.concurrent.TimeUnit;

public final class FieldValue {

    /**
     * A float holds every int only up to 2^24. For example, 16777217 is stored as 16777216.
     */
    private float value;

    /**
     * Integer.MIN_VALUE means no exact int is cached. Every setter except setIntValueExact resets
     * it.
     */
    private int cachedInt = Integer.MIN_VALUE;

    public int getIntValue() {
        return resolveInt();
    }

    public long getValueIn(TimeUnit timeUnit) {
        // Treats the stored value as milliseconds and truncates. For example, 90000 read in
        // MINUTES gives 1.
        return timeUnit.convert((long) value, TimeUnit.MILLISECONDS);
    }

    public void setFloatValue(float calories) {
        this.value = calories;
        this.cachedInt = Integer.MIN_VALUE;
    }

    public void setIntValue(int intValue) {
        this.value = intValue;
        this.cachedInt = Integer.MIN_VALUE;
    }

    public void setLongValue(long longValue) {
        this.value = longValue;
        this.cachedInt = Integer.MIN_VALUE;
    }

    public void setValue(long value, TimeUnit timeUnit) {
        // Stored as milliseconds, so setValue(2, SECONDS) holds 2000.
        this.value = timeUnit.toMillis(value);
        this.cachedInt = Integer.MIN_VALUE;
    }

    public void setActivityType(FitnessActivityType type) {
        value = type.getTypeCode();
        cachedInt = Integer.MIN_VALUE;
    }

    public FitnessActivityType getActivityType() {
        return FitnessActivityType.getType(resolveInt());
    }

    public void setCount(int intValue) {
        this.value = intValue;
        this.cachedInt = Integer.MIN_VALUE;
    }

    public float getFloatValue() {
        return value;
    }

    public void setMode(int intType) {
        this.value = intType;
        this.cachedInt = Integer.MIN_VALUE;
    }

    public int resolveInt() {
        // The cached int from setIntValueExact holds until another setter writes a new value.
        if (cachedInt != Integer.MIN_VALUE) return cachedInt;
        // The cast truncates toward zero, so 2.9f gives 2.
        return (int) value;
    }

    /**
     * After setIntValueExact(16777217), getIntValue returns 16777217 while getFloatValue and
     * getLongValue give 16777216.
     */
    public void setIntValueExact(int intValue) {
        this.value = intValue;
        this.cachedInt = intValue;
    }

    public long getLongValue() {
        return (long) value;
    }

    public int getCount() {
        return resolveInt();
    }

    public int getMode() {
        return resolveInt();
    }
}
