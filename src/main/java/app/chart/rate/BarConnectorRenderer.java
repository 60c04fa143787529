/*
 * Draws the line layer over a RecyclerView bar chart: connector lines between the top-center
 * points of neighboring laid-out bars, optional gradient fills under them, point markers, and a
 * vertical indicator with a two-part value box for selected entries. drawConnectors picks the
 * marker variant or the plain variant from config.drawPoints. Both variants walk the children in
 * layout order and pair each child with the next one. They extend the line past the padded left or
 * right edge using entries read from the adapter's list, cutting it at that edge. drawBarLabels is
 * a separate pass for the indicator. Most drawing goes through the shared barPaint; drawPointRing,
 * drawClippedLines and drawStrokeLines restore whatever of its style, width or color they change.
 */
package app.chart.rate;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaintUtils;
import com.xiaomi.viewlib.chart.barchart.BaseChartAdapter;
import com.xiaomi.viewlib.chart.barchart.render.PathFillDrawable;
import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;

import app.calendar.config.BarLayoutConfig;
import app.calendar.config.ChartStyle;
import support.library.chart.value.formatter.ChartDataProvider;

import java.util.List;

public final class BarConnectorRenderer {
    /**
     * Paint for the two texts and the divider inside the value box, with 12dp text.
     */
    protected Paint textPaint;
    /**
     * Shared paint for connector lines, point markers, rings, indicator lines and the label box;
     * drawPointMarker and drawPointRing draw with whatever color it currently holds.
     */
    private Paint barPaint;
    /**
     * Fill paint whose shader drawGradientFill replaces on every call.
     */
    private Paint gradientPaint;
    private Paint accentPaint;
    /**
     * Style settings read during every draw pass; the paints take their starting colors from it
     * only in the constructor.
     */
    private ChartStyle config;
    /**
     * Supplies the label text per entry in drawBarLabels; setValueFormatter can swap it at any
     * time.
     */
    protected ChartDataProvider valueFormatter;

    public BarConnectorRenderer(ChartStyle config, ChartDataProvider valueFormatter) {
        // config is assigned before the init methods because they read its colors.
        this.config = config;
        this.initBarPaint();
        this.initAccentPaint();
        this.initGradientPaint();
        this.initTextPaint();
        this.valueFormatter = valueFormatter;
    }

    public void setValueFormatter(ChartDataProvider valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * Each child's tag must be its RecyclerBarEntry and the adapter must be a BaseChartAdapter, or
     * the casts in both variants fail; only currently attached children are drawn.
     */
    public <T extends RecyclerBarEntry, E extends ChartAxis> void drawConnectors(Canvas canvas, RecyclerView view, E axis) {
        // With points, lines stop short of each marker so the markers stay clear; without them,
        // plain lines meet exactly at the bar tops.
        if (this.config.drawPoints) {
            this.drawLabelConnectors(canvas, view, axis);
        } else {
            this.drawSimpleConnectors(canvas, view, axis);
        }

    }

    /**
     * Joins each nonzero entry to the next child's point, inset by marker radii, and draws the
     * markers on top. Entries beyond the visible children are read from the adapter list by
     * adapter position.
     */
    private <T extends RecyclerBarEntry, E extends ChartAxis> void drawLabelConnectors(Canvas canvas, RecyclerView view, E axis) {
        // right and left are the padded content edges in view coordinates; a marker appears only
        // strictly between them.
        int right = view.getWidth() - view.getPaddingRight();
        int left = view.getPaddingLeft();
        List entries = ((BaseChartAdapter)view.getAdapter()).getEntries();
        int childCount = view.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = view.getChildAt(i);
            RecyclerBarEntry entry = (RecyclerBarEntry)child.getTag();
            float value = entry.getY();
            // A value of exactly 0 skips this bar, and the previous child also skips a zero next
            // entry, so no line or marker ever touches it.
            if (value != 0.0F) {
                int position = view.getChildAdapterPosition(child);
                RectF rect = ChartUtils.getBarRect(child, view, axis, this.config, entry);
                // The bar's bottom is both the clip level for lines and the floor of the gradient
                // fill.
                float bottom = rect.bottom;
                // Lines meet at the horizontal center of the bar's top edge.
                PointF point = new PointF((rect.left + rect.right) / 2.0F, rect.top);
                // The last child starts no line; its marker comes only from the previous child
                // treating it as the next point.
                if (i < childCount - 1) {
                    View nextChild = view.getChildAt(i + 1);
                    RecyclerBarEntry nextEntry = (RecyclerBarEntry)nextChild.getTag();
                    int index;
                    // A zero next entry ends the line here, so only this point's marker is drawn.
                    if (nextEntry.getY() == 0.0F) {
                        this.drawPointMarker(canvas, point, entry, right, left);
                    } else {
                        RectF nextRect = ChartUtils.getBarRect(nextChild, view, axis, this.config, nextEntry);
                        PointF nextPoint = new PointF((nextRect.left + nextRect.right) / 2.0F, nextRect.top);
                        // Both points overlap the padded area: draw the link and its fill, then
                        // extend past whichever edge is being cut.
                        if (nextPoint.x >= (float)left && point.x <= (float)right) {
                            this.drawLinkSegment(canvas, nextPoint, point, nextEntry, entry, bottom);
                            this.drawGradientFill(view, this.config, canvas, nextPoint, point, rect.bottom);
                            if (nextChild.getLeft() < left) {
                                // Continue the line towards the bar hidden beyond the left edge.
                                index = position + 2;
                                // The entry at position + 2 is placed one nextChild width left of
                                // nextPoint, at the height getYPosition gives for its value.
                                if (index < entries.size()) {
                                    RecyclerBarEntry outerEntry = (RecyclerBarEntry)entries.get(index);
                                    float outerX = nextPoint.x - nextChild.getWidth();
                                    float outerY = ChartUtils.getYPosition(outerEntry.getY(), view, axis, this.config);
                                    PointF outerPoint = new PointF(outerX, outerY);
                                    // edgePoint is what getPointAtX gives for x = left on the
                                    // outerPoint–nextPoint line; the segment runs from it to just
                                    // short of nextPoint, inset by pointRadius, or by ring radius
                                    // plus ring width when entry is selected.
                                    PointF edgePoint = ChartUtils.getPointAtX(outerPoint, nextPoint, (float) left);
                                    this.drawConnectorSegment(canvas, outerPoint, nextPoint, edgePoint, entry, false, bottom);
                                    this.drawGradientFill(view, this.config, canvas, edgePoint, nextPoint, rect.bottom);
                                }

                                // Markers are drawn after the lines that reach them, so they sit
                                // on top.
                                this.drawPointMarker(canvas, nextPoint, nextEntry, right, left);
                            } else {
                                // Continue the line towards the bars hidden beyond the right edge.
                                if (child.getRight() < right && (float)right - child.getRight() <= (float)child.getWidth()) {
                                    // Runs when the gap between child's right and the padded right
                                    // edge is positive but at most one child width. Example: right
                                    // 1000, width 100, child right 950: gap 50, point.x 900,
                                    // neighbor at 1000 reaches the edge and is cut there. With
                                    // child right 920, point.x 870 and the neighbor at 970 stay
                                    // inside, so the entry at position - 2 is placed at 1070 and
                                    // that line is cut at 1000 instead.
                                    index = position - 1;
                                    if (index > 0) {
                                        RecyclerBarEntry neighborEntry = (RecyclerBarEntry)entries.get(index);
                                        float neighborValue = neighborEntry.getY();
                                        // A zero neighbor gets no extension, only nextPoint's
                                        // marker.
                                        if (neighborValue != 0.0F) {
                                            float neighborX = point.x + (float)child.getWidth();
                                            float neighborY = ChartUtils.getYPosition(neighborEntry.getY(), view, axis, this.config);
                                            PointF neighborPoint = new PointF(neighborX, neighborY);
                                            if (neighborPoint.x >= (float)right) {
                                                PointF edgePoint = ChartUtils.getPointAtX(point, neighborPoint, (float) right);
                                                // The segment runs from the right-edge crossing back
                                                // to a point one marker radius past point toward the
                                                // neighbor.
                                                this.drawConnectorSegment(canvas, point, neighborPoint, edgePoint, entry, true, bottom);
                                                this.drawGradientFill(view, this.config, canvas, edgePoint, point, rect.bottom);
                                                this.drawPointMarker(canvas, nextPoint, nextEntry, right, left);
                                            } else if (neighborPoint.x < (float)right) {
                                                index = position - 2;
                                                if (index > 0) {
                                                    float farX = neighborPoint.x + (float)child.getWidth();
                                                    RecyclerBarEntry farEntry = (RecyclerBarEntry)entries.get(index);
                                                    neighborValue = farEntry.getY();
                                                    if (neighborValue != 0.0F) {
                                                        float farY = ChartUtils.getYPosition(farEntry.getY(), view, axis, this.config);
                                                        PointF farPoint = new PointF(farX, farY);
                                                        PointF edgePoint = ChartUtils.getPointAtX(neighborPoint, farPoint, (float) right);
                                                        // Here the inset follows neighborEntry's selection
                                                        // state, and the segment ends just past
                                                        // neighborPoint on the way toward the far point.
                                                        this.drawConnectorSegment(canvas, neighborPoint, farPoint, edgePoint, neighborEntry, true, bottom);
                                                        this.drawGradientFill(view, this.config, canvas, neighborPoint, edgePoint, rect.bottom);
                                                        this.drawPointMarker(canvas, nextPoint, nextEntry, right, left);
                                                    } else {
                                                        this.drawPointMarker(canvas, nextPoint, nextEntry, right, left);
                                                    }
                                                } else {
                                                    this.drawPointMarker(canvas, nextPoint, nextEntry, right, left);
                                                }
                                            } else {
                                                this.drawPointMarker(canvas, nextPoint, nextEntry, right, left);
                                            }
                                        } else {
                                            this.drawPointMarker(canvas, nextPoint, nextEntry, right, left);
                                        }
                                    } else {
                                        this.drawPointMarker(canvas, nextPoint, nextEntry, right, left);
                                    }
                                } else {
                                    this.drawPointMarker(canvas, nextPoint, nextEntry, right, left);
                                }

                            }
                        } else {
                            // nextPoint lies left of the padding but its child still reaches into
                            // view: draw from the left-edge crossing up to just short of point.
                            if (nextPoint.x < (float)left && nextChild.getRight() >= left) {
                                PointF edgePoint = ChartUtils.getPointAtX(nextPoint, point, (float) left);
                                this.drawConnectorSegment(canvas, nextPoint, point, edgePoint, entry, false, bottom);
                                this.drawGradientFill(view, this.config, canvas, edgePoint, point, rect.bottom);
                            }

                            this.drawPointMarker(canvas, nextPoint, nextEntry, right, left);
                        }

                        // point's marker is drawn last for every nonzero pair, covering the line
                        // ends that meet it.
                        this.drawPointMarker(canvas, point, entry, right, left);
                    }
                }
            }
        }

    }

    /**
     * Same edge handling as drawLabelConnectors, but with no markers and no insets: lines run
     * between the exact bar-top points, and zero-valued entries are joined like any other.
     */
    private <T extends RecyclerBarEntry, E extends ChartAxis> void drawSimpleConnectors(Canvas canvas, RecyclerView view, E axis) {
        int right = view.getWidth() - view.getPaddingRight();
        int left = view.getPaddingLeft();
        List entries = ((BaseChartAdapter)view.getAdapter()).getEntries();
        int childCount = view.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = view.getChildAt(i);
            RecyclerBarEntry entry = (RecyclerBarEntry)child.getTag();
            float value = entry.getY();
            int position = view.getChildAdapterPosition(child);
            RectF rect = ChartUtils.getBarRect(child, view, axis, this.config, entry);
            float bottom = rect.bottom;
            PointF point = new PointF((rect.left + rect.right) / 2.0F, rect.top);
            if (i < childCount - 1) {
                View nextChild = view.getChildAt(i + 1);
                RecyclerBarEntry nextEntry = (RecyclerBarEntry)nextChild.getTag();
                float nextValue = nextEntry.getY();
                RectF nextRect = ChartUtils.getBarRect(nextChild, view, axis, this.config, nextEntry);
                PointF nextPoint = new PointF((nextRect.left + nextRect.right) / 2.0F, nextRect.top);
                int index;
                if (nextPoint.x >= (float)left && point.x <= (float)right) {
                    float[] lines = new float[]{nextPoint.x, nextPoint.y, point.x, point.y};
                    // drawClippedLines hides this pair only when both ends sit at or below the bar
                    // bottom.
                    this.drawClippedLines(canvas, lines, bottom);
                    this.drawGradientFill(view, this.config, canvas, nextPoint, point, rect.bottom);
                    if (nextChild.getLeft() < left) {
                        index = position + 2;
                        if (index < entries.size()) {
                            RecyclerBarEntry outerEntry = (RecyclerBarEntry)entries.get(index);
                            float outerX = nextPoint.x - (float)nextChild.getWidth();
                            float outerY = ChartUtils.getYPosition(outerEntry.getY(), view, axis, this.config);
                            PointF edgePoint = ChartUtils.getPointAtX(new PointF(outerX, outerY), nextPoint, (float) left);
                            lines = new float[]{edgePoint.x, edgePoint.y, nextPoint.x, nextPoint.y};
                            this.drawClippedLines(canvas, lines, bottom);
                            this.drawGradientFill(view, this.config, canvas, edgePoint, nextPoint, rect.bottom);
                        }
                    } else if (child.getRight() < right && (float)right - child.getRight() <= (float)child.getWidth()) {
                        index = position - 1;
                        if (index > 0) {
                            RecyclerBarEntry neighborEntry = (RecyclerBarEntry)entries.get(index);
                            float neighborValue = neighborEntry.getY();
                            float neighborX = point.x + (float)child.getWidth();
                            float neighborY = ChartUtils.getYPosition(neighborEntry.getY(), view, axis, this.config);
                            PointF neighborPoint = new PointF(neighborX, neighborY);
                            // A neighbor exactly at x = right matches neither branch, so no
                            // extension is drawn.
                            if (neighborPoint.x > (float)right) {
                                // neighborPoint is replaced by the crossing at x = right, so both
                                // the line and the fill end at the edge.
                                neighborPoint = ChartUtils.getPointAtX(point, neighborPoint, (float) right);
                                lines = new float[]{point.x, point.y, neighborPoint.x, neighborPoint.y};
                                this.drawClippedLines(canvas, lines, bottom);
                                this.drawGradientFill(view, this.config, canvas, neighborPoint, point, rect.bottom);
                            } else if (neighborPoint.x < (float)right) {
                                index = position - 2;
                                if (index > 0) {
                                    float farX = neighborPoint.x + (float)child.getWidth();
                                    RecyclerBarEntry farEntry = (RecyclerBarEntry)entries.get(index);
                                    neighborValue = farEntry.getY();
                                    float farY = ChartUtils.getYPosition(farEntry.getY(), view, axis, this.config);
                                    PointF farPoint = new PointF(farX, farY);
                                    // point is reused to hold the right-edge crossing between
                                    // neighborPoint and farPoint; the bar's own point is not read
                                    // again in this iteration.
                                    point = ChartUtils.getPointAtX(neighborPoint, farPoint, (float) right);
                                    lines = new float[]{neighborPoint.x, neighborPoint.y, point.x, point.y};
                                    this.drawClippedLines(canvas, lines, bottom);
                                    this.drawGradientFill(view, this.config, canvas, neighborPoint, point, rect.bottom);
                                }
                            }
                        }
                    }
                } else if (nextPoint.x < (float)left && nextChild.getRight() >= left) {
                    // The crossing at x = left becomes the visible start of the line into point.
                    PointF edgePoint = ChartUtils.getPointAtX(nextPoint, point, (float) left);
                    float[] edgeLines = new float[]{edgePoint.x, edgePoint.y, point.x, point.y};
                    this.drawClippedLines(canvas, edgeLines, bottom);
                    this.drawGradientFill(view, this.config, canvas, edgePoint, point, rect.bottom);
                }
            }
        }

    }

    // Point on the line from start to end, at the given distance from start.
    private PointF pointAway(PointF start, PointF end, float distance) {
        float dx = Math.abs(start.x - end.x);
        float dy = Math.abs(start.y - end.y);
        // Offsets are the absolute deltas scaled by distance / length, with each axis's sign
        // picked by comparing start and end. Example: start (0,0), end (30,40), distance 5 gives
        // length 50, scale 0.1 and result (3,4). start and end must differ, or length is zero and
        // the scale is not finite.
        double length = Math.sqrt(dx * dx + dy * dy);
        double offsetY = (double)dy;
        distance *= 1.0F;
        double scale = (double)distance / length;
        offsetY *= scale;
        double offsetX = (double)dx;
        offsetX *= scale;
        PointF result = new PointF();
        if (start.y > end.y) {
            result.y = (float)((double)start.y - offsetY);
        } else {
            result.y = (float)((double)start.y + offsetY);
        }

        if ((double)start.x > (double)end.x) {
            result.x = (float)((double)start.x - offsetX);
        } else {
            result.x = (float)((double)start.x + offsetX);
        }

        return result;
    }

    // Point on the line from start to end, at the given distance before end.
    private PointF pointTowards(PointF start, PointF end, float distance) {
        // Same scaling as pointAway, applied back from end: start (0,0), end (30,40), distance 5
        // gives (27,36).
        float dx = Math.abs(start.x - end.x);
        float dy = Math.abs(start.y - end.y);
        double length = Math.sqrt(dx * dx + dy * dy);
        double offsetY = (double)dy;
        distance *= 1.0F;
        double scale = (double)distance / length;
        offsetY *= scale;
        double offsetX = (double)dx;
        offsetX *= scale;
        PointF result = new PointF();
        if (start.y > end.y) {
            result.y = (float)((double)end.y + offsetY);
        } else {
            result.y = (float)((double)end.y - offsetY);
        }

        if ((double)start.x > (double)end.x) {
            result.x = (float)((double)end.x + offsetX);
        } else {
            result.x = (float)((double)end.x - offsetX);
        }

        return result;
    }

    /**
     * Anti-aliased fill with 1px stroke in lineColor; line and ring helpers adjust it temporarily.
     */
    private void initBarPaint() {
        this.barPaint = new Paint();
        this.barPaint.reset();
        this.barPaint.setAntiAlias(true);
        this.barPaint.setStyle(Style.FILL);
        this.barPaint.setStrokeWidth(1.0F);
        this.barPaint.setColor(this.config.lineColor);
    }

    /**
     * Anti-aliased 12dp text paint in labelTextColor.
     */
    private void initAccentPaint() {
        this.accentPaint = new Paint();
        this.accentPaint.reset();
        this.accentPaint.setAntiAlias(true);
        this.accentPaint.setStyle(Style.FILL);
        this.accentPaint.setStrokeWidth(1.0F);
        this.accentPaint.setColor(this.config.labelTextColor);
        this.accentPaint.setTextSize(DensityUtils.dpToPx(12.0F));
    }

    /**
     * The 1px stroke width also sets the thickness of the divider line drawn with this paint.
     */
    private void initTextPaint() {
        this.textPaint = new Paint();
        this.textPaint.reset();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Style.FILL);
        this.textPaint.setStrokeWidth(1.0F);
        this.textPaint.setColor(-1);
        this.textPaint.setTextSize(DensityUtils.dpToPx(12.0F));
    }

    /**
     * Once drawGradientFill sets a shader, the gradient supplies the fill colors.
     */
    private void initGradientPaint() {
        this.gradientPaint = new Paint();
        this.gradientPaint.reset();
        this.gradientPaint.setAntiAlias(true);
        this.gradientPaint.setStyle(Style.FILL);
        this.gradientPaint.setColor(this.config.lineColor);
    }

    // The label holds two texts separated by '&', drawn in a rounded box with a divider between them.
    private void drawValueLabel(Canvas canvas, String label, float centerX, float minX, float maxX, float bottom, int color) {
        // The label must contain '&'; without one, parts has a single element and reading parts[1]
        // throws. Text after a second '&' is ignored.
        String[] parts = label.split("&");
        // The space from the center to each padded edge decides whether the box is centered or
        // pinned to an edge.
        float leftSpace = Math.abs(centerX - minX);
        float rightSpace = Math.abs(maxX - centerX);
        float paddingStart = DensityUtils.dpToPx(8.0F);
        float paddingEnd = DensityUtils.dpToPx(8.0F);
        float dividerSpace = DensityUtils.dpToPx(16.0F);
        float paddingVertical = DensityUtils.dpToPx(8.0F);
        String first = parts[0];
        String second = parts[1];
        float boxHeight = PaintUtils.getTextHeight(this.textPaint) + paddingVertical * 2.0F;
        float firstWidth = this.textPaint.measureText(first);
        float secondWidth = this.textPaint.measureText(second);
        // Example: texts 40 and 30 px wide, paddings 8 + 8 and divider 16 give halfWidth (40 + 30
        // + 8 + 8 + 16) / 2 = 51, so the box is 102 px wide.
        float halfWidth = (firstWidth + secondWidth + paddingStart + paddingEnd + dividerSpace) / 2.0F;
        // The box sits directly above bottom, which drawBarLabels passes as its indicator top.
        float top = bottom - boxHeight;
        RectF box = new RectF();
        // barPaint keeps this color after the call.
        this.barPaint.setColor(color);
        float cornerRadius = this.config.labelCornerRadius;
        // Example with halfWidth 51, minX 0: centerX 30 leaves 30 ≤ 51 on the left, so the box
        // spans 0 to 102. Otherwise it is pinned to maxX when the right side is short, or centered
        // on centerX.
        if (leftSpace <= halfWidth) {
            maxX = minX + halfWidth * 2.0F;
        } else if (rightSpace <= halfWidth) {
            minX = maxX - halfWidth * 2.0F;
        } else {
            minX = centerX - halfWidth;
            maxX = halfWidth + centerX;
        }

        box.set(minX, top, maxX, bottom);
        canvas.drawRoundRect(box, cornerRadius, cornerRadius, this.barPaint);
        RectF textBounds = new RectF(box.left + paddingStart, top + paddingVertical, box.left + paddingStart + firstWidth, top + paddingVertical + boxHeight);
        this.textPaint.setTextAlign(Align.LEFT);
        // Only textBounds.centerY is used; adding the average of the font's top and bottom metrics
        // to it gives a baseline that vertically centers the glyphs there.
        int baseline = (int)(textBounds.centerY() + (this.textPaint.getFontMetrics().top + this.textPaint.getFontMetrics().bottom) / 2.0F);
        canvas.drawText(first, box.left + paddingStart, (float)baseline, this.textPaint);
        // The divider sits midway in the dividerSpace gap, inset 10dp from the box's top and
        // bottom.
        float dividerX = box.left + paddingStart + firstWidth + dividerSpace / 2.0F;
        float dividerTop = top + DensityUtils.dpToPx(10.0F);
        float dividerBottom = bottom - DensityUtils.dpToPx(10.0F);
        canvas.drawLines(new float[]{dividerX, dividerTop, dividerX, dividerBottom}, this.textPaint);
        canvas.drawText(second, box.left + paddingStart + firstWidth + dividerSpace, (float)baseline, this.textPaint);
    }

    /**
     * For each selected child with a nonempty label, draws a vertical indicator at the child's
     * center and the value box above it; nothing is drawn while showIndicator is off.
     */
    public <T extends ChartAxis> void drawBarLabels(Canvas canvas, @NonNull RecyclerView view, T axis) {
        if (this.config.showIndicator) {
            // The indicator top is raised 4dp above the offset content top, and the value box is
            // drawn with its bottom at this line.
            float top = (float)view.getPaddingTop() + this.config.topOffset - DensityUtils.dpToPx(4.0F);
            float bottom = (float)view.getHeight() - (float)view.getPaddingBottom() - this.config.bottomOffset;
            int childCount = view.getChildCount();
            float right = (float)view.getWidth() - (float)view.getPaddingRight();
            float left = (float)view.getPaddingLeft();

            for(int i = 0; i < childCount; ++i) {
                View child = view.getChildAt(i);
                RecyclerBarEntry entry = (RecyclerBarEntry)child.getTag();
                float halfWidth = (float)child.getWidth() / 2.0F;
                float centerX = (float)child.getLeft() + halfWidth;
                String label = this.valueFormatter.getLabel(entry);
                float[] lines = new float[]{centerX, bottom, centerX, top};
                float valueY = ChartUtils.getYPosition(entry.getY(), view, axis, this.config);
                // Mode 2 draws only above the ring, 3 only below it, and 4 both, leaving a gap of
                // twice selectedRingRadius around the value; any other mode spans bottom to top.
                // Example: valueY 200, ring radius 6, mode 4 gives bottom to 206 and 194 to top.
                switch(this.config.indicatorMode) {
                    case 2:
                        lines = new float[]{centerX, valueY - this.config.selectedRingRadius, centerX, top};
                        break;
                    case 3:
                        lines = new float[]{centerX, bottom, centerX, valueY + this.config.selectedRingRadius};
                        break;
                    case 4:
                        lines = new float[]{centerX, bottom, centerX, valueY + this.config.selectedRingRadius, centerX, valueY - this.config.selectedRingRadius, centerX, top};
                }

                // Lines and label are built for every child, but only selected ones draw, and an
                // empty label skips the line too.
                if (entry.isSelected()) {
                    if (TextUtils.isEmpty(label)) {
                        continue;
                    }

                    int color = this.config.lineColor;
                    this.drawStrokeLines(canvas, lines, color);
                    // Mode 3 draws nothing above the ring, so no box is drawn there either.
                    if (this.config.indicatorMode != 3) {
                        this.drawValueLabel(canvas, label, centerX, left, right, top, color);
                    }
                }
            }

        }
    }

    /**
     * Draws a stroke-only circle of selectedRingRadius; style and width are restored because
     * barPaint also fills the plain markers.
     */
    private void drawPointRing(Canvas canvas, PointF point) {
        Style style = this.barPaint.getStyle();
        float strokeWidth = this.barPaint.getStrokeWidth();
        this.barPaint.setStyle(Style.STROKE);
        this.barPaint.setStrokeWidth(this.config.selectedRingWidth);
        canvas.drawCircle(point.x, point.y, this.config.selectedRingRadius, this.barPaint);
        this.barPaint.setStyle(style);
        this.barPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Draws from edge to a point one radius away from `from` when fromStart, or one radius short
     * of `to` otherwise. The radius is pointRadius, or ring radius plus ring width when entry is
     * selected, so the line stops at the marker's outer edge.
     */
    private <T extends RecyclerBarEntry> void drawConnectorSegment(Canvas canvas, PointF from, PointF to, PointF edge, T entry, boolean fromStart, float clipBottom) {
        float radius = this.config.pointRadius;
        if (entry.isSelected()) {
            radius = this.config.selectedRingRadius + this.config.selectedRingWidth;
        }

        PointF end;
        if (fromStart) {
            end = this.pointAway(from, to, radius);
        } else {
            end = this.pointTowards(from, to, radius);
        }

        float[] lines = new float[]{edge.x, edge.y, end.x, end.y};
        this.drawClippedLines(canvas, lines, clipBottom);
    }

    /**
     * Pulls each end in by its marker size: selectedRingRadius at a selected end, pointRadius
     * otherwise, and when fromEntry is selected only the start uses the ring radius. Example: from
     * (0,0), to (30,40), both unselected with pointRadius 5, draws (3,4) to (27,36).
     */
    private <T extends RecyclerBarEntry> void drawLinkSegment(Canvas canvas, PointF from, PointF to, T fromEntry, T toEntry, float clipBottom) {
        float radius;
        PointF start;
        if (fromEntry.isSelected()) {
            radius = this.config.selectedRingRadius;
            start = this.pointAway(from, to, radius);
            radius = this.config.pointRadius;
        } else if (toEntry.isSelected()) {
            radius = this.config.pointRadius;
            start = this.pointAway(from, to, radius);
            radius = this.config.selectedRingRadius;
        } else {
            radius = this.config.pointRadius;
            start = this.pointAway(from, to, radius);
            radius = this.config.pointRadius;
        }

        PointF end = this.pointTowards(from, to, radius);
        float[] lines = new float[]{start.x, start.y, end.x, end.y};
        this.drawClippedLines(canvas, lines, clipBottom);
    }

    /**
     * Points exactly on a padded edge are not drawn. A selected entry gets a ring, plus a filled
     * inner dot when selectedPointStyle is 2; any other entry gets a filled dot of pointRadius.
     */
    private <T extends RecyclerBarEntry> void drawPointMarker(Canvas canvas, PointF point, T entry, float right, float left) {
        if (point.x < right && point.x > left) {
            if (entry.isSelected()) {
                this.drawPointRing(canvas, point);
                if (this.config.selectedPointStyle == 2) {
                    canvas.drawCircle(point.x, point.y, this.config.pointRadius, this.barPaint);
                }
            } else {
                canvas.drawCircle(point.x, point.y, this.config.pointRadius, this.barPaint);
            }
        }

    }

    // Lines lying entirely at or below the clip bottom are drawn transparent.
    private void drawClippedLines(Canvas canvas, float[] lines, float clipBottom) {
        // The previous color is restored afterward so marker drawing keeps its color.
        int previousColor = this.barPaint.getColor();
        int connectorColor = this.config.connectorColor;
        // A connectorColor of -1 falls back to lineColor.
        if (connectorColor == -1) {
            this.barPaint.setColor(this.config.lineColor);
        } else {
            this.barPaint.setColor(connectorColor);
        }

        // Only the first segment's two y values are tested; screen y grows downward, so ys of 500
        // and 520 against a clip of 500 make the whole call transparent.
        if (lines.length >= 4 && lines[1] >= clipBottom && lines[3] >= clipBottom) {
            this.barPaint.setColor(0);
        }

        canvas.drawLines(lines, this.barPaint);
        this.barPaint.setColor(previousColor);
    }

    private void drawStrokeLines(Canvas canvas, float[] lines, int color) {
        Style style = this.barPaint.getStyle();
        float strokeWidth = this.barPaint.getStrokeWidth();
        int previousColor = this.barPaint.getColor();
        this.barPaint.setStyle(Style.FILL);
        this.barPaint.setStrokeWidth(DensityUtils.dpToPx(1.0F));
        this.barPaint.setColor(color);
        canvas.drawLines(lines, this.barPaint);
        this.barPaint.setStyle(style);
        this.barPaint.setStrokeWidth(strokeWidth);
        this.barPaint.setColor(previousColor);
    }

    /**
     * Nothing is drawn unless enableLineFill. The gradient runs from lineShaderBeginColor at the
     * view's padded bottom to lineShaderEndColor at its padded top, clamped beyond. Each call
     * replaces gradientPaint's shader.
     */
    private void drawGradientFill(RecyclerView view, BarLayoutConfig layoutConfig, Canvas canvas, PointF from, PointF to, float bottom) {
        if (layoutConfig.enableLineFill) {
            float gradientBottom = (float)view.getBottom() - (float)view.getPaddingBottom();
            float gradientTop = (float)view.getTop() + (float)view.getPaddingTop();
            int[] colors = new int[]{layoutConfig.lineShaderBeginColor, layoutConfig.lineShaderEndColor};
            LinearGradient gradient = new LinearGradient(0.0F, gradientBottom, 0.0F, gradientTop, colors, (float[])null, TileMode.CLAMP);
            this.gradientPaint.setShader(gradient);
            // ChartUtils.createFillPath builds the shape from the two points and this bar's
            // bottom, and PathFillDrawable fills it with the gradient paint.
            Path path = ChartUtils.createFillPath(from, to, bottom);
            PathFillDrawable drawable = new PathFillDrawable(this.gradientPaint, path);
            drawable.draw(canvas);
        }

    }
}
