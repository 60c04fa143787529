/*
 * A LinearLayoutManager that multiplies each horizontal scroll distance by a speed ratio and
 * reports that it cannot scroll vertically. The BarLayoutConfig constructor sets reverse layout,
 * stack-from-end and the starting ratio from the config, and keeps the config so resetSpeedRatio
 * can restore that ratio. setSpeedRatio can override the ratio at any time between scrolls.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.config.BarLayoutConfig;

public class SpeedRatioLayoutManager extends LinearLayoutManager {
    /**
     * A value of 1 leaves scroll distances unchanged. The two constructors without a config keep
     * this value.
     */
    private double speedRatio = 1;

    private BarLayoutConfig chartConfig;

    public SpeedRatioLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedRatioLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SpeedRatioLayoutManager(Context context, BarLayoutConfig chartConfig) {
        super(context);
        this.chartConfig = chartConfig;
        setReverseLayout(chartConfig.layoutManagerReverseLayout);
        setStackFromEnd(chartConfig.stackFromEnd);
        speedRatio = chartConfig.ratioSpeed;
    }

    public double getSpeedRatio() {
        return speedRatio;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With ratio 0.5 and dx 15, the layout moves by (int) 7.5 = 7 px. The cast truncates
        // toward zero, so a dx of 1 at this ratio moves nothing. If the scroll stops short, for
        // example at the end of the list, the actual scaled amount is returned.
        int scrolled = super.scrollHorizontallyBy((int) (speedRatio * dx), recycler, state);
        // when the scaled distance was fully consumed, report the requested distance
        return scrolled == (int) (speedRatio * dx) ? dx : scrolled;
    }

    public void setSpeedRatio(double speedRatio) {
        this.speedRatio = speedRatio;
    }

    /**
     * Needs chartConfig, which only the BarLayoutConfig constructor sets.
     */
    public void resetSpeedRatio() {
        this.speedRatio = chartConfig.ratioSpeed;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
