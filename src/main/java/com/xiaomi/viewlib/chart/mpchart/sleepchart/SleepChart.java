/*
 * setSleepData copies the entries and the selection flag and requests a redraw; onDraw then makes
 * two passes over the entries. The first pass finds the time span of all segments and the row
 * count, which is the largest integer y. The second maps each segment's times linearly onto the
 * width and its y onto a row.
 */
package com.xiaomi.viewlib.chart.mpchart.sleepchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.xiaomi.viewlib.chart.entrys.SleepItemEntry;
import com.xiaomi.viewlib.chart.entrys.model.BarSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * A night's sleep on the data card: each stage segment a band from its start to its end time,
 * across the width from the first segment's start to the last one's end, one row per stage (the
 * entry's y), in the segment's colour. Not selected, the bands are drawn half transparent.
 */
public class SleepChart extends View {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<SleepItemEntry> entries = new ArrayList<>();
    private boolean selected;

    public SleepChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSleepData(List<SleepItemEntry> entries, boolean selected) {
        this.entries.clear();
        if (entries != null) {
            this.entries.addAll(entries);
        }
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Starting at the extremes lets the first segment set both bounds.
        long start = Long.MAX_VALUE;
        long end = Long.MIN_VALUE;
        int rows = 0;
        for (SleepItemEntry entry : entries) {
            if (entry.barSegment == null) {
                continue;
            }
            start = Math.min(start, entry.barSegment.startTime);
            end = Math.max(end, entry.barSegment.endTime);
            rows = Math.max(rows, (int) entry.getY());
        }
        // With no rows or an empty span there is nothing to scale to; this also keeps end - start
        // from being zero below.
        if (rows == 0 || end <= start) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float rowHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) rows;
        for (SleepItemEntry entry : entries) {
            BarSegment segment = entry.barSegment;
            if (segment == null || entry.getY() < 1) {
                continue;
            }
            // setColor also resets the alpha, so the half transparency of one band never carries
            // over to the next; a segment colour of 0 falls back to the stage colour.
            bandPaint.setColor(segment.color != 0 ? segment.color : BarSegment.getStageColor(getContext(), segment.type));
            if (!selected) {
                bandPaint.setAlpha(128);
            }
            // e.g. a span from 22:00 to 06:00 over 400 px: a segment starting at 02:00 lies half
            // way through, so x0 = left + 200.
            float x0 = left + width * (segment.startTime - start) / (end - start);
            float x1 = left + width * (segment.endTime - start) / (end - start);
            // Rows count from 1 at the top, so y 1 is the first row and y equal to rows is the
            // bottom one.
            float top = getPaddingTop() + rowHeight * (entry.getY() - 1);
            // Making every band at least 1 px wide keeps very short segments visible.
            canvas.drawRect(x0, top, Math.max(x1, x0 + 1), top + rowHeight, bandPaint);
        }
    }
}
