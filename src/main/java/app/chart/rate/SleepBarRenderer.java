/*
 * Draws sleep bars for the visible children of a RecyclerView: each child's SleepEntry barModel is
 * turned by ChartUtils.getSleepRects into stage rectangles, each painted in its stage color.
 * Rectangles are clipped to the left and right padding, with cut pieces painted in the config's
 * edge color.
 */
package app.chart.rate;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.SleepEntry;
import com.xiaomi.viewlib.chart.entrys.model.BarModel;
import com.xiaomi.viewlib.chart.entrys.model.BarSegment;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.util.FloatUtils;
import com.xiaomi.viewlib.chart.util.PathUtils;
import com.xiaomi.viewlib.chart.util.RectFWrapper;
import app.calendar.config.ChartConfig;
import support.library.chart.value.formatter.ChartDataProvider;

import java.util.List;

public class SleepBarRenderer extends BaseBarRenderer<SleepEntry> {
    public SleepBarRenderer(ChartConfig chartConfig, ChartDataProvider chartDataProvider) {
        super(chartConfig, chartDataProvider);
    }

    @Override // app.chart.rate.BaseBarRenderer
    protected <T extends RecyclerBarEntry> int getBarColor(T entry) {
        return this.config.barColor;
    }

    /**
     * Skips a rectangle wholly left of leftBound, cuts one crossing a bound and draws it in
     * chartEdgeColor, and draws one fully inside in color. The radius comes from the width before
     * any cut, so a cut piece keeps the corners of the whole. The rounded flag picks a rounded
     * path or a plain rectangle; the wrapper is edited in place.
     */
    protected void drawClippedWrapper(Canvas canvas, RectFWrapper rectFWrapper, float leftBound, float rightBound, int color) {
        Path path;
        float right = rectFWrapper.right;
        float radius = (this.config.barChartRoundRectRadiusRatio * (right - rectFWrapper.left)) / 1.0f;
        if (FloatUtils.lessOrEqual(right, leftBound)) {
            return;
        }
        if (rectFWrapper.left < leftBound && rectFWrapper.right > leftBound) {
            rectFWrapper.left = leftBound;
            if (!rectFWrapper.rounded) {
                path = PathUtils.createRectPath(rectFWrapper);
            } else {
                path = PathUtils.createRoundedPath(rectFWrapper, radius, 7);
            }
            this.barPaint.setColor(this.config.chartEdgeColor);
        } else if (FloatUtils.greaterOrEqual(rectFWrapper.left, leftBound) && FloatUtils.lessOrEqual(rectFWrapper.right, rightBound)) {
            this.barPaint.setColor(color);
            if (rectFWrapper.rounded) {
                path = PathUtils.createRoundedPath(rectFWrapper, radius);
            } else {
                path = PathUtils.createRectPath(rectFWrapper);
            }
        } else if (!FloatUtils.lessOrEqual(rectFWrapper.left, rightBound) || !(rectFWrapper.right > rightBound)) {
            return;
        } else {
            rectFWrapper.right = rectFWrapper.left + (rightBound - rectFWrapper.left);
            if (!rectFWrapper.rounded) {
                path = PathUtils.createRectPath(rectFWrapper);
            } else {
                path = PathUtils.createRoundedPath(rectFWrapper, radius, 5);
            }
            this.barPaint.setColor(this.config.chartEdgeColor);
        }
        canvas.drawPath(path, this.barPaint);
    }

    /**
     * Each child's tag must be a SleepEntry. The right bound is the width less right padding;
     * colors come from BarSegment.getStageColor using the wrapper's type.
     */
    public <T extends ChartAxis> void drawSleepBars(Canvas canvas, @NonNull RecyclerView recyclerView, T axis) {
        float width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        float paddingLeft = recyclerView.getPaddingLeft();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            BarModel barModel = ((SleepEntry) childAt.getTag()).barModel;
            List<RectFWrapper> rects = ChartUtils.getSleepRects(childAt, recyclerView, axis, this.config, barModel.entries);
            for (int rectIndex = 0; rectIndex < rects.size(); rectIndex++) {
                RectFWrapper rectFWrapper = rects.get(rectIndex);
                drawClippedWrapper(canvas, rectFWrapper, paddingLeft, width, BarSegment.getStageColor(recyclerView.getContext(), rectFWrapper.type));
            }
        }
    }
}
