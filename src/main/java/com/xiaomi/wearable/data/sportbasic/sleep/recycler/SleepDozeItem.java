/*
 * Model for one doze period. It stores the start and end times and derives whole minutes between
 * them when constructed. It formats a clock range, per-item durations and a total string for the
 * doze list.
 */
package com.xiaomi.wearable.data.sportbasic.sleep.recycler;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable2.R;

import java.util.concurrent.TimeUnit;

public class SleepDozeItem {
    public int durationMinutes;
    private long startTime;
    private long endTime;

    public SleepDozeItem(long start, long end) {
        startTime = start;
        endTime = end;
        // Each bound is truncated to whole minutes before subtracting. Example: start 119 and end
        // 181 seconds become 1 and 3, giving 2 minutes for a 62-second span.
        long s = TimeUnit.SECONDS.toMinutes(start);
        long e = TimeUnit.SECONDS.toMinutes(end);
        durationMinutes = (int) (e - s);
    }

    private String formatClock(long time) {
        String pattern = "HH:mm";
        return PaceFormatter.formatTimestamp(time, pattern);
    }

    public static String formatDurationText(Context context, long duration) {
        // The long duration is narrowed to int before formatting.
        String s = PaceFormatter.formatDurationLocalized((int) duration);
        return String.format(context.getString(R.string.sleep_doze_time_count), s);
    }

    @DrawableRes
    public static int getIconResId() {
        return R.drawable.sleep_doze;
    }

    @StringRes
    public static int getTitleResId() {
        return R.string.sleep_doze_title;
    }

    public String getDurationText() {
        return PaceFormatter.formatDurationLocalized(durationMinutes);
    }

    public String getTimeRangeText() {
        return String.format("%s-%s", formatClock(startTime), formatClock(endTime));
    }
}
