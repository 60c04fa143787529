/*
 * Collects a day's minute records keyed by minute of day, lays them out as the fixed-size byte
 * arrays the analysis reads, and builds the server summary. Call set8Byte before building the
 * arrays, because it fixes the bytes per minute and whether heart rates exist.
 */
package com.xiaomi.hm.health.dataprocess;

import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A day of a band's minute records (4 or 8 bytes a minute) for the day-data analysis, and what the
 * analysis found in it (steps, sleep).
 */
public class DaySportData extends BaseDaySportData {
    /**
     * 1440 minutes; a record whose minute lies outside 0..1439 makes the array writes throw.
     */
    public static final int DAY_SPORT_LEN = 24 * 60;

    /**
     * Keyed by minute of day; a second record for the same minute replaces the first.
     */
    private final SparseArray<SportData> minutes = new SparseArray<>();
    private boolean eightByte;
    private SleepInfo sleepInfo;
    private StepsInfo stepsInfo;

    public DaySportData(SportDay day) {
        setSportDay(day);
    }

    public void set8Byte(boolean eightByte) {
        this.eightByte = eightByte;
    }

    public boolean is8Byte() {
        return eightByte;
    }

    public void add(SportData data) {
        minutes.put(data.minute, data);
    }

    public long getTimestamp() {
        return getSportDay().getStartMillis();
    }

    /** The day's minutes as the analysis reads them; a minute without a record is all 0. */
    public byte[] getAlgoBinaryData() {
        // With 8 bytes a minute, minute 10 fills bytes 80 to 87 of an 11520-byte array.
        int size = eightByte ? 8 : 4;
        byte[] bytes = new byte[DAY_SPORT_LEN * size];
        for (int i = 0; i < minutes.size(); i++) {
            SportData data = minutes.valueAt(i);
            // Values beyond the stride are dropped, a short record leaves its trailing bytes 0,
            // and the cast keeps only the low 8 bits.
            for (int j = 0; j < size && j < data.values.length; j++) {
                bytes[data.minute * size + j] = (byte) data.values[j];
            }
        }
        return bytes;
    }

    /** The minutes' heart rates (the fifth value of 8-byte records); null on 4-byte records. */
    public byte[] getBinaryHRData() {
        if (!eightByte) {
            return null;
        }
        byte[] bytes = new byte[DAY_SPORT_LEN];
        for (int i = 0; i < minutes.size(); i++) {
            SportData data = minutes.valueAt(i);
            // Reads index 4, so each 8-byte record must carry at least five values.
            bytes[data.minute] = (byte) data.values[4];
        }
        return bytes;
    }

    public void setSleepInfo(SleepInfo sleepInfo) {
        this.sleepInfo = sleepInfo;
    }

    public SleepInfo getSleepInfo() {
        return sleepInfo;
    }

    public void setStepsInfo(StepsInfo stepsInfo) {
        this.stepsInfo = stepsInfo;
    }

    public StepsInfo getStepsInfo() {
        return stepsInfo;
    }

    /**
     * The day's summary for the server: the activity kind, the steps (total from the records when
     * the analysis has not run) with distance and calories once it has.
     */
    public String getSummary(int activityKind) {
        try {
            JSONObject steps = new JSONObject();
            // Distance and calories come only from the analysis result, so the fallback writes
            // just the step total.
            if (stepsInfo != null) {
                steps.put("ttl", stepsInfo.getStepsCount());
                steps.put("dis", stepsInfo.getDistance());
                steps.put("cal", stepsInfo.getCalories());
            } else {
                int total = 0;
                for (int i = 0; i < minutes.size(); i++) {
                    total += minutes.valueAt(i).getSteps();
                }
                steps.put("ttl", total);
            }
            // With activity kind 2, no step result, and records of 30 and 12 steps, the output is
            // {"v":2,"stp":{"ttl":42}}.
            JSONObject summary = new JSONObject();
            summary.put("v", activityKind);
            summary.put("stp", steps);
            return summary.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
