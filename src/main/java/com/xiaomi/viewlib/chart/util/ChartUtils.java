/*
 * Stateless static helpers shared by the chart decorations and adapters. The content area of a
 * chart RecyclerView runs from getContentTop to getContentBottom. Every y position goes through
 * getYPosition, which maps an axis range onto that area, so bars, sleep rectangles and lines agree
 * with one another. Other helpers read the laid-out children: which entries lie fully in view and
 * their maximum, the first fully visible position, and the scroll distance that lines a bar edge
 * up again after a scroll stops. Item views must carry their RecyclerBarEntry as the view tag for
 * getVisibleEntries to find them.
 */
package com.xiaomi.viewlib.chart.util;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.VisibleEntries;
import com.xiaomi.viewlib.chart.entrys.model.BarSegment;

import java.util.ArrayList;
import java.util.List;

import app.calendar.config.BarLayoutConfig;

/**
 * Geometry shared by the chart renderers: where the content area of a chart RecyclerView lies, the
 * y position of a value on an axis, and the rectangle of a bar inside its item view.
 */
public final class ChartUtils {

    private ChartUtils() {
    }

    /** Top of the content area: view padding plus the config's content top padding. */
    public static float getContentTop(RecyclerView parent, BarLayoutConfig config) {
        return parent.getPaddingTop() + config.contentPaddingTop;
    }

    /** Bottom of the content area, where a zero value stands; the x labels go below it. */
    public static float getContentBottom(RecyclerView parent, BarLayoutConfig config) {
        // Measured from the view's height, so the result only holds after layout.
        return parent.getHeight() - parent.getPaddingBottom() - config.contentPaddingBottom;
    }

    /**
     * Y position of value on the axis: the axis minimum at the content bottom, the maximum at the
     * content top. Values past the maximum are drawn at the top.
     */
    public static float getYPosition(float value, RecyclerView parent, ChartAxis axis, BarLayoutConfig config) {
        float top = getContentTop(parent, config);
        float bottom = getContentBottom(parent, config);
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        // An empty or inverted range puts every value on the baseline and keeps the division below
        // off zero.
        if (range <= 0) {
            return bottom;
        }
        float ratio = (value - axis.getAxisMinimum()) / range;
        // Clamping to 0..1 also pins values below the minimum to the bottom.
        ratio = Math.max(0f, Math.min(1f, ratio));
        // e.g. top 20, bottom 220, range 0..100 and value 25: ratio 0.25, so y = 220 - 0.25 * 200
        // = 170.
        return bottom - ratio * (bottom - top);
    }

    /**
     * Rectangle of the entry's bar in its item view: centred in the item, barSpace being the share
     * of the item width left empty, from the value's y position down to the content bottom.
     */
    public static RectF getBarRect(View child, RecyclerView parent, ChartAxis axis, BarLayoutConfig config, RecyclerBarEntry entry) {
        float width = child.getWidth();
        // A barSpace outside (0, 1) falls back to 0.5, so a bar never gets zero or negative width.
        float space = config.barSpace > 0 && config.barSpace < 1 ? config.barSpace : 0.5f;
        // e.g. a 40 px item with barSpace 0.5: an inset of 10 on each side and a bar 20 wide.
        float inset = width * space / 2f;
        float left = child.getLeft() + inset;
        float right = child.getRight() - inset;
        float bottom = getContentBottom(parent, config);
        // getYPosition clamps the top, so a value above the axis maximum gives a bar the full
        // content height.
        float top = getYPosition(entry.getY(), parent, axis, config);
        return new RectF(left, top, right, bottom);
    }

    /** Point on the line through a and b at the given x (a and b at the same x give a). */
    public static PointF getPointAtX(PointF a, PointF b, float x) {
        // A vertical segment has no single y at x, so a copy of a is returned rather than dividing
        // by zero.
        if (b.x == a.x) {
            return new PointF(a.x, a.y);
        }
        // Linear interpolation, e.g. a (0, 100), b (10, 50), x 4: y = 100 + (-50) * 4 / 10 = 80;
        // an x outside a..b extrapolates.
        float y = a.y + (b.y - a.y) * (x - a.x) / (b.x - a.x);
        return new PointF(x, y);
    }

    /**
     * Entries of the item views lying wholly inside the content area (at most visibleCount of
     * them, in child order) and the largest value among them.
     */
    public static VisibleEntries<RecyclerBarEntry> getVisibleEntries(RecyclerView parent, int visibleCount) {
        List<RecyclerBarEntry> visible = new ArrayList<>();
        float max = 0f;
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The loop ends after visibleCount matches, even if more children would qualify.
        for (int i = 0; i < parent.getChildCount() && visible.size() < visibleCount; i++) {
            View child = parent.getChildAt(i);
            Object tag = child.getTag();
            // Children cut by either padding edge, and children without an entry tag, are skipped.
            if (tag instanceof RecyclerBarEntry && child.getLeft() >= left && child.getRight() <= right) {
                RecyclerBarEntry entry = (RecyclerBarEntry) tag;
                visible.add(entry);
                max = Math.max(max, entry.getY());
            }
        }
        // max stays 0 when nothing qualifies, and YAxis.create treats that as an empty page.
        return new VisibleEntries<>(max, visible);
    }

    /**
     * Smallest round number not below value: a multiple of the power of ten under it, e.g. 8342
     * gives 9000 and 47 gives 50; zero and negative values give 0.
     */
    public static float roundUpMax(float value) {
        // log10 is undefined for zero and negative values, so those return early.
        if (value <= 0) {
            return 0f;
        }
        // step is the power of ten at or below value; e.g. 0.35 has log10 of about -0.46, floor
        // -1, step 0.1, and ceil(3.5) = 4 gives 0.4. A value that is already round, such as 500,
        // stays as it is.
        double step = Math.pow(10, Math.floor(Math.log10(value)));
        return (float) (Math.ceil(value / step) * step);
    }

    /**
     * Distance to scroll by (RecyclerView.scrollBy) after a scroll stops so that a bar edge lines up
     * with the left edge of the content again: the bar cut by that edge goes out of view when more
     * than half of it is already out, else it comes back in whole.
     */
    public static int centerOffset(RecyclerView parent, int visibleCount, int periodIndex) {
        int left = parent.getPaddingLeft();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The one child straddling the left content edge decides the offset.
            if (child.getLeft() < left && child.getRight() > left) {
                int hidden = left - child.getLeft();
                // e.g. a 40 px bar with 25 px hidden: 25 > 20, so the result is 15, scrolling the
                // bar out; with 10 px hidden the result is -10, bringing it back whole.
                return hidden > child.getWidth() / 2 ? child.getRight() - left : -hidden;
            }
        }
        // No straddling child means the edges already line up.
        return 0;
    }

    /**
     * Adapter position of the first item view lying wholly inside the content area, or
     * RecyclerView.NO_POSITION when none does; visibleCount bounds the children looked at.
     */
    public static int firstVisibleIndex(RecyclerView parent, int visibleCount) {
        int left = parent.getPaddingLeft();
        // i <= visibleCount looks at up to visibleCount + 1 children, enough to step past one bar
        // cut at the left edge.
        for (int i = 0; i < parent.getChildCount() && i <= visibleCount; i++) {
            View child = parent.getChildAt(i);
            // Only the left edge is tested, so the first child starting at or after the padding
            // counts even if its right side runs past the right edge.
            if (child.getLeft() >= left) {
                return parent.getChildAdapterPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /** The mean y of the entries that have data (y above 0); 0 when none has. */
    public static float getAverage(List<? extends RecyclerBarEntry> entries) {
        float sum = 0f;
        int count = 0;
        for (RecyclerBarEntry entry : entries) {
            // Entries without data are left out so that empty periods do not pull the mean down;
            // e.g. 0, 60 and 80 average to 70.
            if (entry.getY() > 0) {
                sum += entry.getY();
                count++;
            }
        }
        return count == 0 ? 0f : sum / count;
    }

    /** The largest y among entries (0 for none). */
    public static float getMaxValue(List<? extends RecyclerBarEntry> entries) {
        // Starting at 0 means an all-negative list still gives 0.
        float max = 0f;
        for (RecyclerBarEntry entry : entries) {
            max = Math.max(max, entry.getY());
        }
        return max;
    }

    /** The area under the segment from..to, down to bottom, as a closed path. */
    public static Path createFillPath(PointF from, PointF to, float bottom) {
        Path path = new Path();
        // The path starts and ends on the baseline, so once closed it covers the area between the
        // segment and bottom, ready for a fill paint.
        path.moveTo(from.x, bottom);
        path.lineTo(from.x, from.y);
        path.lineTo(to.x, to.y);
        path.lineTo(to.x, bottom);
        path.close();
        return path;
    }

    /**
     * Rectangles of a sleep bar's segments in its item view: each spans the share of the item's
     * width that its time takes of the whole bar, from its value's y position down to the content
     * bottom, and is tagged with its stage.
     */
    public static List<RectFWrapper> getSleepRects(View child, RecyclerView parent, ChartAxis axis, BarLayoutConfig config,
                                                   List<BarSegment> segments) {
        List<RectFWrapper> rects = new ArrayList<>();
        if (segments == null || segments.isEmpty()) {
            return rects;
        }
        // The bar's time runs from the first segment's start to the last segment's end, which
        // holds only if segments come in time order.
        long start = segments.get(0).startTime;
        long end = segments.get(segments.size() - 1).endTime;
        // The span is at least 1, so a bar whose segments have no duration does not divide by
        // zero.
        float span = Math.max(1, end - start);
        float bottom = getContentBottom(parent, config);
        for (BarSegment segment : segments) {
            // e.g. segments covering 0..480 in a 60 px item: one running from 120 to 240 spans x
            // 15 to 30 from the item's left.
            float left = child.getLeft() + (segment.startTime - start) / span * child.getWidth();
            float right = child.getLeft() + (segment.endTime - start) / span * child.getWidth();
            // Each segment's height comes from its own value, so stages can differ in height
            // within one bar.
            float top = getYPosition(segment.value, parent, axis, config);
            rects.add(new RectFWrapper(left, top, right, bottom, true, segment.stage));
        }
        return rects;
    }
}
