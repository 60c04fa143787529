/*
 * Draws two point-and-line series over the visible bars of a RecyclerView chart, one through each
 * entry's maximum value and one through its minimum. For each pair of adjacent laid-out children,
 * it maps both values to the top-centre of a bar rectangle from getBarRect. It then draws the
 * segment between them, leaving a point-radius gap at each end, and draws dots on the points. Near
 * the left and right padding edges it reads adapter entries that have no laid-out view, placing
 * them one child width further out, so the line runs up to the edge. All drawing shares one line
 * Paint whose colour is swapped per call and restored afterwards.
 */
package app.chart.rate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.viewlib.chart.barchart.BaseChartAdapter;
import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import java.util.List;

import app.calendar.config.BarLayoutConfig;
import app.calendar.config.ChartStyle;

public final class RateLineRenderer<E extends ChartAxis> {

    /**
     * Shared by every segment and dot; callers set a per-series colour and put the previous one
     * back, so between calls it holds chartStyle.lineColor.
     */
    private Paint linePaint;

    private Paint textPaint;

    /**
     * Supplies colours, point radius and point style, and is also passed to getBarRect as its
     * layout config.
     */
    private ChartStyle chartStyle;

    public RateLineRenderer(ChartStyle chartStyle) {
        // Assigned before the paint setup because both init methods read colours from it.
        this.chartStyle = chartStyle;
        initLinePaint();
        initTextPaint();
    }

    /** Returns the point lying at the given distance from start in the direction of end. */
    private PointF offsetFromStart(PointF start, PointF end, float distance) {
        // Works on absolute deltas and picks each sign separately below, so the result moves from
        // start towards end whichever quadrant end lies in. Example: start (0,0), end (30,40),
        // distance 5 gives length 50, ratio 0.1, offsets (3,4), result (3,4).
        float dx = Math.abs(start.x - end.x);
        float dy = Math.abs(start.y - end.y);
        double length = Math.sqrt(dx * dx + dy * dy);
        double ratio = distance * 1.0F / length;
        double offsetY = dy * ratio;
        double offsetX = dx * ratio;
        PointF point = new PointF();
        float y = start.y;
        double newY;
        // Screen y grows downward; if end is above start the offset is subtracted, otherwise
        // added.
        if (y > end.y) {
            newY = y - offsetY;
        } else {
            newY = y + offsetY;
        }
        point.y = (float) newY;
        float x = start.x;
        double newX;
        if (x > end.x) {
            newX = x - offsetX;
        } else {
            newX = x + offsetX;
        }
        point.x = (float) newX;
        return point;
    }

    /** Returns the point lying at the given distance from end in the direction of start. */
    private PointF offsetFromEnd(PointF start, PointF end, float distance) {
        // Same scaling as offsetFromStart, but measured back from end. With start (0,0), end
        // (30,40) and distance 5 the result is (27,36), 5 units short of end along the segment.
        float dx = Math.abs(start.x - end.x);
        float dy = Math.abs(start.y - end.y);
        double length = Math.sqrt(dx * dx + dy * dy);
        double ratio = distance * 1.0F / length;
        double offsetY = dy * ratio;
        double offsetX = dx * ratio;
        PointF point = new PointF();
        float startY = start.y;
        float endY = end.y;
        double newY;
        // Moves end towards start: if start lies below end the y offset is added, otherwise
        // subtracted; x is handled the same way.
        if (startY > endY) {
            newY = endY + offsetY;
        } else {
            newY = endY - offsetY;
        }
        point.y = (float) newY;
        float startX = start.x;
        float endX = end.x;
        double newX;
        if (startX > endX) {
            newX = endX + offsetX;
        } else {
            newX = endX - offsetX;
        }
        point.x = (float) newX;
        return point;
    }

    public static <T extends RateEntry, V extends ChartAxis> RectF getBarRect(View view, RecyclerView recyclerView, V axis, BarLayoutConfig barLayoutConfig, float value) {
        RectF rectF = new RectF();
        // The baseline sits above both the view padding and the config's content padding, and
        // chartHeight is the span between the two padded edges. Example: height 300, both paddings
        // 10, both content paddings 20 give bottom 270 and chartHeight 230.
        float bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom() - barLayoutConfig.contentPaddingBottom;
        float chartHeight = bottom - recyclerView.getPaddingTop() - barLayoutConfig.contentPaddingTop;
        float width = view.getWidth();
        // barSpace is a fraction of the child width, split evenly on both sides. Width 40 with
        // barSpace 0.25 gives a 10 px gap, so the bar runs from view.left + 5 to view.left + 35.
        float gap = barLayoutConfig.barSpace * width;
        float left = view.getLeft() + gap / 2.0F;
        float barHeight = value / axis.getAxisMaximum() * chartHeight;
        // With yAxisReverse and a positive value, the height is taken from the complement of the
        // value. With axis maximum 100 and value 25, that is 172.5 instead of 57.5 in the example
        // above. The top is clamped so it never rises above the RecyclerView's top padding.
        rectF.set(left,
                Math.max(bottom - (barLayoutConfig.yAxisReverse && value > 0.0F ? (axis.getAxisMaximum() - value) / axis.getAxisMaximum() * chartHeight : barHeight),
                        recyclerView.getPaddingTop()), width - gap + left, bottom);
        return rectF;
    }

    private void initLinePaint() {
        this.linePaint = new Paint();
        this.linePaint.reset();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.FILL);
        // Stroke width is one dp converted to pixels, which sets the thickness of every drawn
        // segment.
        this.linePaint.setStrokeWidth(DensityUtils.dp2px(1.0f));
        this.linePaint.setColor(this.chartStyle.lineColor);
    }

    /** Draws the segment between two points, leaving out the point radius at both ends. */
    private void drawConnection(Canvas canvas, PointF from, PointF to, int color) {
        // Both ends are pulled in by the point radius, so the segment touches the rims of the two
        // dots rather than running through them.
        PointF start = offsetFromStart(from, to, this.chartStyle.pointRadius);
        PointF end = offsetFromEnd(from, to, this.chartStyle.pointRadius);
        drawLines(canvas, new float[]{start.x, start.y, end.x, end.y}, color);
    }

    /** Draws the segment from the edge point to the point radius next to one end of the line. */
    private void drawClippedLine(Canvas canvas, PointF from, PointF to, PointF edgePoint, boolean fromStart, int color) {
        // Only the end nearest a drawn dot is pulled in by the radius; the other end is the
        // supplied edge point on the padding boundary.
        float radius = this.chartStyle.pointRadius;
        PointF end;
        // fromStart pulls in from the first point towards the second; otherwise the pull-in is
        // from the second point towards the first.
        if (fromStart) {
            end = offsetFromStart(from, to, radius);
        } else {
            end = offsetFromEnd(from, to, radius);
        }
        drawLines(canvas, new float[]{edgePoint.x, edgePoint.y, end.x, end.y}, color);
    }

    private <T extends RecyclerBarEntry> void drawPoint(Canvas canvas, PointF pointF, T entry, float right, float left, int color) {
        float x = pointF.x;
        // Strict bounds keep dots whose centre sits exactly on or beyond a padding edge from being
        // drawn.
        if (x < right && x > left) {
            int oldColor = this.linePaint.getColor();
            this.linePaint.setColor(color);
            // Placeholder entries get a dot only for one particular selectedPointStyle value; real
            // entries always get one.
            if (entry.isPlaceholder()) {
                if (this.chartStyle.selectedPointStyle == 2) {
                    canvas.drawCircle(pointF.x, pointF.y, this.chartStyle.pointRadius, this.linePaint);
                }
            } else {
                canvas.drawCircle(pointF.x, pointF.y, this.chartStyle.pointRadius, this.linePaint);
            }
            // Restores the base colour so the next caller starts from chartStyle.lineColor.
            this.linePaint.setColor(oldColor);
        }
    }

    private void drawLines(Canvas canvas, float[] points, int color) {
        // Each segment batch gets its own colour without the paint keeping it.
        int oldColor = this.linePaint.getColor();
        this.linePaint.setColor(color);
        canvas.drawLines(points, this.linePaint);
        this.linePaint.setColor(oldColor);
    }

    private void initTextPaint() {
        this.textPaint = new Paint();
        this.textPaint.reset();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setStrokeWidth(1.0f);
        this.textPaint.setColor(this.chartStyle.valueTextColor);
        // Text size is twelve dp converted to pixels; the colour comes from
        // chartStyle.valueTextColor.
        this.textPaint.setTextSize(DensityUtils.dp2px(12.0f));
    }

    /**
     * Walks laid-out children left to right, using each entry's maxValue and lineMaxColor. It
     * links child i to child i + 1, so the last child's dot is drawn only as the next point of the
     * previous pass.
     */
    private <T extends RateEntry> void drawPrimaryRateLine(Canvas canvas, RecyclerView recyclerView, E axis) {
        float right = recyclerView.getWidth() - recyclerView.getPaddingRight();
        float left = recyclerView.getPaddingLeft();
        // Adapter entries are read directly because the edge extensions need entries that have no
        // laid-out child.
        List entries = ((BaseChartAdapter) recyclerView.getAdapter()).getEntries();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RateEntry entry = (RateEntry) child.getTag();
            // Entries whose y is zero start no segment and draw no dots in this pass.
            if (entry.getY() != 0.0f) {
                int position = recyclerView.getChildAdapterPosition(child);
                RectF rect = getBarRect(child, recyclerView, axis, this.chartStyle, entry.maxValue);
                // The series point is the horizontal centre of the bar rectangle at its top edge.
                PointF point = new PointF((rect.left + rect.right) / 2.0f, rect.top);
                if (i < childCount - 1) {
                    View nextChild = recyclerView.getChildAt(i + 1);
                    RateEntry nextEntry = (RateEntry) nextChild.getTag();
                    RectF nextRect = getBarRect(nextChild, recyclerView, axis, this.chartStyle, nextEntry.maxValue);
                    PointF nextPoint = new PointF((nextRect.left + nextRect.right) / 2.0f, nextRect.top);
                    // Requires the segment to reach into the visible band: the next point is not
                    // left of the left edge and this point is not right of the right edge.
                    if (nextPoint.x >= left && point.x <= right) {
                        drawConnection(canvas, nextPoint, point, this.chartStyle.lineMaxColor);
                        if (!(nextChild.getLeft() < left)) {
                            int previousPosition;
                            // continue the line towards the entries that are cut off at the right edge
                            if (child.getRight() < right && right - child.getRight() <= child.getWidth()
                                    && (previousPosition = position - 1) > 0) {
                                RateEntry previousEntry = (RateEntry) entries.get(previousPosition);
                                if (previousEntry.maxValue != 0.0f) {
                                    PointF previousPoint = new PointF(point.x + child.getWidth(),
                                            ChartUtils.getYPosition(previousEntry.maxValue, recyclerView, axis, this.chartStyle));
                                    float x = previousPoint.x;
                                    // If that neighbour falls on or past the edge, the line from
                                    // this point is clipped at the right edge. Otherwise the
                                    // neighbour is fully inside, and the line from it towards
                                    // position - 2, one more width to the right, is clipped
                                    // instead.
                                    if (x >= right) {
                                        drawClippedLine(canvas, point, previousPoint, ChartUtils.getPointAtX(point, previousPoint, right), true, this.chartStyle.lineMaxColor);
                                    } else if (x < right) {
                                        // Position still holds this child's adapter position, so
                                        // subtracting two reaches the slot two to the right.
                                        position -= 2;
                                        if (position > 0) {
                                            float furtherX = x + child.getWidth();
                                            RateEntry furtherEntry = (RateEntry) entries.get(position);
                                            if (furtherEntry.maxValue != 0.0f) {
                                                PointF furtherPoint = new PointF(furtherX,
                                                        ChartUtils.getYPosition(furtherEntry.maxValue, recyclerView, axis, this.chartStyle));
                                                drawClippedLine(canvas, previousPoint, furtherPoint, ChartUtils.getPointAtX(previousPoint, furtherPoint, right), true, this.chartStyle.lineMaxColor);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // continue the line towards the entry that is cut off at the left edge
                            position += 2;
                            if (position < entries.size()) {
                                PointF farPoint = new PointF(nextPoint.x - nextChild.getWidth(),
                                        ChartUtils.getYPosition(((RateEntry) entries.get(position)).maxValue, recyclerView, axis, this.chartStyle));
                                drawClippedLine(canvas, farPoint, nextPoint, ChartUtils.getPointAtX(farPoint, nextPoint, left), false, this.chartStyle.lineMaxColor);
                            }
                        }
                    } else if (nextPoint.x < left && nextChild.getRight() >= left) {
                        drawClippedLine(canvas, nextPoint, point, ChartUtils.getPointAtX(nextPoint, point, left), false, this.chartStyle.lineMaxColor);
                    }
                    // Dots are drawn after the segments so they sit on top of the line ends.
                    drawPoint(canvas, nextPoint, nextEntry, right, left, this.chartStyle.lineMaxColor);
                    drawPoint(canvas, point, entry, right, left, this.chartStyle.lineMaxColor);
                }
            }
        }
    }

    /**
     * Mirrors drawPrimaryRateLine step for step, using minValue and lineMinColor. Changes to the
     * edge handling in one method need the same change in the other.
     */
    private <T extends RateEntry> void drawSecondaryRateLine(Canvas canvas, RecyclerView recyclerView, E axis) {
        float right = recyclerView.getWidth() - recyclerView.getPaddingRight();
        float left = recyclerView.getPaddingLeft();
        List entries = ((BaseChartAdapter) recyclerView.getAdapter()).getEntries();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RateEntry entry = (RateEntry) child.getTag();
            // The skip test checks getY, not minValue, so entries are skipped on the same rule as
            // in the primary series.
            if (entry.getY() != 0.0f) {
                int position = recyclerView.getChildAdapterPosition(child);
                RectF rect = getBarRect(child, recyclerView, axis, this.chartStyle, entry.minValue);
                PointF point = new PointF((rect.left + rect.right) / 2.0f, rect.top);
                if (i < childCount - 1) {
                    View nextChild = recyclerView.getChildAt(i + 1);
                    RateEntry nextEntry = (RateEntry) nextChild.getTag();
                    RectF nextRect = getBarRect(nextChild, recyclerView, axis, this.chartStyle, nextEntry.minValue);
                    PointF nextPoint = new PointF((nextRect.left + nextRect.right) / 2.0f, nextRect.top);
                    if (nextPoint.x >= left && point.x <= right) {
                        drawConnection(canvas, nextPoint, point, this.chartStyle.lineMinColor);
                        if (!(nextChild.getLeft() < left)) {
                            int previousPosition;
                            // continue the line towards the entries that are cut off at the right edge
                            if (child.getRight() < right && right - child.getRight() <= child.getWidth()
                                    && (previousPosition = position - 1) > 0) {
                                RateEntry previousEntry = (RateEntry) entries.get(previousPosition);
                                if (previousEntry.minValue != 0.0f) {
                                    PointF previousPoint = new PointF(point.x + child.getWidth(),
                                            ChartUtils.getYPosition(previousEntry.minValue, recyclerView, axis, this.chartStyle));
                                    float x = previousPoint.x;
                                    if (x >= right) {
                                        drawClippedLine(canvas, point, previousPoint, ChartUtils.getPointAtX(point, previousPoint, right), true, this.chartStyle.lineMinColor);
                                    } else if (x < right) {
                                        position -= 2;
                                        if (position > 0) {
                                            float furtherX = x + child.getWidth();
                                            RateEntry furtherEntry = (RateEntry) entries.get(position);
                                            if (furtherEntry.minValue != 0.0f) {
                                                PointF furtherPoint = new PointF(furtherX,
                                                        ChartUtils.getYPosition(furtherEntry.minValue, recyclerView, axis, this.chartStyle));
                                                drawClippedLine(canvas, previousPoint, furtherPoint, ChartUtils.getPointAtX(previousPoint, furtherPoint, right), true, this.chartStyle.lineMinColor);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // continue the line towards the entry that is cut off at the left edge
                            position += 2;
                            if (position < entries.size()) {
                                PointF farPoint = new PointF(nextPoint.x - nextChild.getWidth(),
                                        ChartUtils.getYPosition(((RateEntry) entries.get(position)).minValue, recyclerView, axis, this.chartStyle));
                                drawClippedLine(canvas, farPoint, nextPoint, ChartUtils.getPointAtX(farPoint, nextPoint, left), false, this.chartStyle.lineMinColor);
                            }
                        }
                    } else if (nextPoint.x < left && nextChild.getRight() >= left) {
                        drawClippedLine(canvas, nextPoint, point, ChartUtils.getPointAtX(nextPoint, point, left), false, this.chartStyle.lineMinColor);
                    }
                    drawPoint(canvas, nextPoint, nextEntry, right, left, this.chartStyle.lineMinColor);
                    drawPoint(canvas, point, entry, right, left, this.chartStyle.lineMinColor);
                }
            }
        }
    }

    public void draw(Canvas canvas, RecyclerView recyclerView, E axis) {
        // The primary series is drawn first, so where the two overlap the secondary series lies on
        // top.
        drawPrimaryRateLine(canvas, recyclerView, axis);
        drawSecondaryRateLine(canvas, recyclerView, axis);
    }
}
