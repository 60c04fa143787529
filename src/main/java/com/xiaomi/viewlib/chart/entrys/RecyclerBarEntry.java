/*
 * Extends the MPAndroidChart Entry, which holds x and y, with the period timestamp, the x-axis
 * type and a selection flag. The static helpers compute the type that the constructor takes:
 * getDateState for day bars with a chart config, getDefaultDateState without one, and
 * getRangeState for the time slots of a day chart. compareTo orders entries by timestamp so that
 * lists can be sorted into time order.
 */
package com.xiaomi.viewlib.chart.entrys;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import app.calendar.config.BarLayoutConfig;

import com.github.mikephil.charting.data.Entry;

/**
 * One bar of a scrolling bar chart: x is the bar index (or offset), y its value, timestamp the
 * start of the period it stands for (seconds), and type its x-axis state, which the axis
 * formatters read: TYPE_LABELED and TYPE_LABELED_MARK bars get a label under them, TYPE_PLAIN
 * bars none.
 */
public class RecyclerBarEntry extends Entry implements Comparable<RecyclerBarEntry> {

    public static final int TYPE_LABELED = 2;
    public static final int TYPE_PLAIN = 3;
    public static final int TYPE_LABELED_MARK = 4;

    /** Hours between labeled slots of a day chart (00:00, 06:00, 12:00, 18:00). */
    private static final int DAY_LABEL_HOURS = 6;

    public long timestamp;
    public int type;
    public LocalDate localDate;
    private boolean selected;
    public int barState;

    public RecyclerBarEntry() {
    }

    public RecyclerBarEntry(float x, float y, long timestamp, int type) {
        super(x, y);
        this.timestamp = timestamp;
        this.type = type;
    }

    /** An entry without a value stands in for a period with no data. */
    public boolean isPlaceholder() {
        // Zero or negative y counts as no data.
        return getY() <= 0f;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * X-axis state of a day's bar in a week or month chart: in a chart of up to 7 bars every day is
     * labeled; in a longer one the first day of a month is labeled and marked, and every
     * xAxisScaleDistance-th day after it labeled.
     */
    public static int getDateState(BarLayoutConfig config, LocalDate date) {
        // displayNumbers wins; visibleCount is read only when displayNumbers is 0 or below.
        int visible = config.displayNumbers > 0 ? config.displayNumbers : config.visibleCount;
        if (visible > 0 && visible <= 7) {
            return TYPE_LABELED;
        }
        // In a longer chart, the 1st of each month is tested before the distance rule, so it
        // always gets the mark rather than a plain label.
        if (date.getDayOfMonth() == 1) {
            return TYPE_LABELED_MARK;
        }
        // A distance of 0 or below falls back to 7, which also keeps the modulo below off zero.
        int distance = config.xAxisScaleDistance > 0 ? config.xAxisScaleDistance : 7;
        // Counting restarts on each month's 1st: with distance 7, the 8th, 15th, 22nd and 29th are
        // labeled; e.g. the 15th gives (15 - 1) % 7 = 0.
        return (date.getDayOfMonth() - 1) % distance == 0 ? TYPE_LABELED : TYPE_PLAIN;
    }

    /** X-axis state of a day's bar when no chart config is at hand: Mondays are labeled. */
    public static int getDefaultDateState(LocalDate date) {
        return date.getDayOfWeek() == DateTimeConstants.MONDAY ? TYPE_LABELED : TYPE_PLAIN;
    }

    /**
     * X-axis state of a time slot [start, end) of a day chart (seconds): slots starting on a
     * six-hour mark are labeled.
     */
    public static int getRangeState(BarLayoutConfig config, long start, long end) {
        // start is in seconds and is turned into milliseconds; Joda-Time takes the minute of day
        // in the default time zone. e.g. 06:00 is minute 360, and 360 % 360 = 0, so it is labeled;
        // 06:30 is minute 390, so it is plain.
        int minuteOfDay = new DateTime(start * 1000L).getMinuteOfDay();
        return minuteOfDay % (DAY_LABEL_HOURS * 60) == 0 ? TYPE_LABELED : TYPE_PLAIN;
    }

    /** Entries order by their timestamp, oldest first. */
    @Override
    public int compareTo(RecyclerBarEntry other) {
        // Long.compare avoids the overflow that subtracting timestamps and casting to int could
        // give.
        return Long.compare(timestamp, other.timestamp);
    }
}
