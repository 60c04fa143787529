/*
 * Custom view that keeps its own time-sorted copy of the entries and a scale maximum, both set by
 * setBarEntries (setEntryData passes 0), and draws them in onDraw. Each entry gets an equal slot
 * of the padded width. Its bar fills the middle of the slot, has fully rounded ends, and rises
 * from the bottom padding in proportion to its value over the maximum.
 */
package com.xiaomi.viewlib.chart.mpchart.barchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Small fixed bar chart of a data card: all entries across the width in time order, bar heights
 * scaled to the largest value (or a given maximum), empty entries as no bar.
 */
public class CustomBarChart extends View {

    /**
     * Share of each slot left empty, split evenly between the two sides of the bar.
     */
    private static final float BAR_SPACE = 0.4f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RecyclerBarEntry> entries = new ArrayList<>();
    private float maxValue;

    public CustomBarChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomBarChart);
        // The colour comes from the chartColor attribute, with a fixed default when the layout
        // does not set one; the TypedArray is recycled once read.
        barPaint.setColor(a.getColor(R.styleable.CustomBarChart_chartColor, 0xFF2D8CFF));
        a.recycle();
    }

    public void setEntryData(List<? extends RecyclerBarEntry> entries) {
        setBarEntries(entries, 0f);
    }

    /** Entries drawn against maxValue; 0 scales them to their own largest value. */
    public void setBarEntries(List<? extends RecyclerBarEntry> entries, float maxValue) {
        this.entries.clear();
        if (entries != null) {
            this.entries.addAll(entries);
        }
        // Sorting the copy orders the bars oldest to newest without touching the caller's list.
        Collections.sort(this.entries, (a, b) -> Long.compare(a.timestamp, b.timestamp));
        float max = maxValue;
        // A maxValue of 0 or below means scaling to the entries' own largest y.
        if (max <= 0) {
            for (RecyclerBarEntry entry : this.entries) {
                max = Math.max(max, entry.getY());
            }
        }
        this.maxValue = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = entries.size();
        // Nothing is drawn without entries or without a positive value to scale by, which also
        // keeps the division below off zero.
        if (count == 0 || maxValue <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - getPaddingTop();
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        // e.g. 300 px of content and 10 entries: slot 30, inset 30 * 0.4 / 2 = 6, a bar 18 wide,
        // and radius 9, so both ends are fully round.
        float inset = slot * BAR_SPACE / 2;
        float radius = (slot - 2 * inset) / 2;
        for (int i = 0; i < count; i++) {
            // Values above maxValue are clamped so a bar never rises past the top padding; zero or
            // negative values draw no bar.
            float value = Math.min(entries.get(i).getY(), maxValue);
            if (value <= 0) {
                continue;
            }
            float top = bottom - value / maxValue * height;
            RectF rect = new RectF(left + i * slot + inset, top, left + (i + 1) * slot - inset, bottom);
            canvas.drawRoundRect(rect, radius, radius, barPaint);
        }
    }
}
