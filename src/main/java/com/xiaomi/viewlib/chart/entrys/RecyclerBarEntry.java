package com.xiaomi.viewlib.chart.entrys;

import org.joda.time.LocalDate;

/**
 * One bar of a scrolling bar chart: x is the bar index (or offset), y its value, timestamp the
 * start of the period it stands for, and type the view type the chart adapters report.
 */
public class RecyclerBarEntry {

    public static final int TYPE_XAXIS_FIRST = 1;
    public static final int TYPE_XAXIS_SECOND = 2;
    public static final int TYPE_XAXIS_THIRD = 3;

    private float x;
    private float y;
    public long timestamp;
    public int type;
    public LocalDate localDate;
    private boolean selected;

    public RecyclerBarEntry() {
    }

    public RecyclerBarEntry(float x, float y, long timestamp, int type) {
        this.x = x;
        this.y = y;
        this.timestamp = timestamp;
        this.type = type;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
