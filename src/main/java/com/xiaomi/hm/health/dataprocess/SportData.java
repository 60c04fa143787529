/*
 * Keeps one minute's values in a single int array whose length, 4 or 8, shows which record form
 * built it; getSteps reads the third slot.
 */
package com.xiaomi.hm.health.dataprocess;

/**
 * One minute of a band's activity record: its index in the day, category, intensity, steps and
 * raw type, and on 8-byte records four more values.
 */
public class SportData {
    public final int minute;
    public final int[] values;

    public SportData(int minute, int category, int intensity, int steps, int rawType) {
        this.minute = minute;
        // Both constructors must keep steps at index 2, because getSteps reads that slot.
        this.values = new int[]{category, intensity, steps, rawType};
    }

    public SportData(int minute, int category, int intensity, int steps, int rawType,
                     int value5, int value6, int value7, int value8) {
        this.minute = minute;
        this.values = new int[]{category, intensity, steps, rawType, value5, value6, value7, value8};
    }

    public int getSteps() {
        return values[2];
    }
}
