/*
 * Draws extras over the rows of a SwimSegmentAdapter: spacing below segment rows and above the
 * footer, a divider under each summary row, and for each segment row a rounded background. On that
 * background it draws either a speed bar or a text label. Bar lengths are scaled by the adapter's
 * chart maximum, read once per draw pass. The three paints are built once in the constructor and
 * shared. Wherever a color is changed for one shape, the previous color is put back afterwards, so
 * the next shape starts from the paint's base color.
 */
package com.xiaomi.wearable.data.sportmodel.swim.detail.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable2.R;

/**
 * 这里处理三件事：
 * 1. 趟数据总结的分割线
 * 2. 趟数据专属的数据图
 * 3. 不支持图的趟
 */
public class SwimSegmentDecoration extends RecyclerView.ItemDecoration {
    private Paint textPaint;
    private Paint barPaint;
    private Paint dividerPaint;

    public SwimSegmentDecoration() {
        initDividerPaint();
        initBarPaint();
        initTextPaint();
    }

    private void initBarPaint() {
        barPaint = new Paint();
        barPaint.reset();
        barPaint.setAntiAlias(true);
        barPaint.setColor(ColorUtil.getColorSafe(R.color.swim_segment_chart));
    }

    private void drawBarLabel(Canvas c,SwimSegmentItem item,RectF bar) {
        RectF label = new RectF();
        String speed = item.getSpeedDesc();
        // The label's right edge sits 8dp inside the bar's right end, and the text extends
        // leftward from there by its measured width.
        float right = bar.right - DensityUtils.dpToPx(8);
        float textWidth = textPaint.measureText(speed);
        float top = bar.top;
        float bottom = bar.bottom;
        float left = right - textWidth;
        label.set(left,top,right,bottom);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // FontMetrics.top is negative and bottom is positive, so subtracting half their sum
        // centers the glyphs vertically on the label. Example: top -12 and bottom 3 sum to -9, so
        // the baseline sits 4.5 px below the label's center.
        float verticalOffset = fontMetrics.top + fontMetrics.bottom;

        float x = left;
        float y = label.centerY() - verticalOffset / 2;
        c.drawText(speed,x,y,textPaint);
    }

    private void drawLeadingLabel(Canvas c, SwimSegmentItem item, View child, RectF bar) {
        // Starts at the child's left padding, the same left edge as the chart background passed in
        // as bar.
        float x = child.getLeft() + child.getPaddingLeft();
        String speed = String.format(WearableApplication.getInstance().getString(R.string.sport_segment_swim_detail_desc),
                PaceFormatter.formatDurationFull(item.speed));

        RectF label = new RectF();
        float right = x + textPaint.measureText(speed);
        float top = bar.top;
        float bottom = bar.bottom;
        float left = x;
        label.set(left,top,right,bottom);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float verticalOffset = fontMetrics.top + fontMetrics.bottom;

        float x2 = left;
        float y2 = label.centerY() - verticalOffset / 2;

        int color = textPaint.getColor();
        // Drawn in the black_60_transparent color over the background. The white base color is
        // restored afterwards for the bar labels.
        textPaint.setColor(ColorUtil.getColorSafe(R.color.black_60_transparent));
        c.drawText(speed,x2,y2,textPaint);
        textPaint.setColor(color);
    }

    private void initDividerPaint() {
        dividerPaint = new Paint();
        dividerPaint.reset();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.STROKE);
        // A 0.5 px stroke with alpha 160 of 255 gives a faint line.
        dividerPaint.setStrokeWidth(0.5f);
        dividerPaint.setColor(Color.BLACK);
        dividerPaint.setAlpha(160);
    }

    private void initTextPaint() {
        textPaint = new Paint();
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.spToPx(10));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.WHITE);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The offset applied to this view depends on its own adapter position.
        super.getItemOffsets(outRect, view, parent, state);

        // The RecyclerView's adapter must be a SwimSegmentAdapter; any other adapter fails this
        // cast.
        SwimSegmentAdapter adapter = (SwimSegmentAdapter) parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION) {

            // getItem returns null for the footer, so only real segment rows get the 5dp bottom
            // gap.
            SwimSegmentItem item = adapter.getItem(position);
            if (item != null && item.itemType == SwimSegmentAdapter.TYPE_SEGMENT) {
                outRect.bottom = DensityUtils.dpToPx(5);
            }

            if (adapter.isFooterPosition(position)) {
                // The footer row gets 20dp above it, separating it from the last segment row.
                outRect.top = DensityUtils.dpToPx(20);
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        SwimSegmentAdapter adapter = (SwimSegmentAdapter) parent.getAdapter();
        // Computed once per pass because it scans every segment. All bars in a frame share the
        // same scale.
        float chartMax = adapter.getChartMax();
        for (int i = 0; i < count; i ++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children being added or removed can lack an adapter position and are skipped.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }

            SwimSegmentItem item = adapter.getItem(position);
            if (item != null && item.itemType == SwimSegmentAdapter.TYPE_SEGMENT_SUMMARY) {
                Path path = new Path();
                // The divider runs along the child's bottom edge, between its left and right
                // padding.
                path.moveTo(child.getLeft() + child.getPaddingLeft(),child.getBottom());
                path.lineTo(child.getRight() - child.getPaddingRight(),child.getBottom());

                c.drawPath(path,dividerPaint);
            } else if (item != null && item.itemType == SwimSegmentAdapter.TYPE_SEGMENT) {
                RectF chart = new RectF();

                // The chart fills the row from 27dp below its top down to its bottom, inside the
                // horizontal padding.
                float top = child.getTop() + DensityUtils.dpToPx(27);
                float bottom = child.getBottom();
                float left = child.getLeft() + child.getPaddingLeft();
                float right = child.getRight() - child.getPaddingRight();
                chart.set(left,top,right,bottom);

                int color = barPaint.getColor();
                barPaint.setColor(ColorUtil.getColorSafe(R.color.swim_segment_chart_bg));
                c.drawRoundRect(chart,DensityUtils.dpToPx(3),DensityUtils.dpToPx(3),barPaint);
                barPaint.setColor(color);

                // Segments shorter than MIN_VALID_SCORE get no bar, only a text label at the left
                // of the background.
                if (adapter.isValidSegment(position)) {
                    RectF bar = new RectF();
                    // Width is speed as a fraction of chartMax. Example: speed 90, chartMax 120
                    // and a 300 px chart give a bar ending 225 px past left. chartMax is at least
                    // every valid speed, so a valid bar never passes the chart's right edge.
                    float barRight = item.speed / chartMax * (right - left) + left;
                    bar.set(left,top,barRight,bottom);

                    color = barPaint.getColor();
                    barPaint.setColor(ColorUtil.getColorSafe(R.color.swim_segment_chart));
                    // The fastest color replaces the regular one for every segment isFastest
                    // marks, ties included.
                    if (adapter.isFastest(position)) {
                        barPaint.setColor(ColorUtil.getColorSafe(R.color.swim_segment_fast_chart));
                    }
                    c.drawRoundRect(bar,DensityUtils.dpToPx(3),DensityUtils.dpToPx(3),barPaint);
                    barPaint.setColor(color);

                    drawBarLabel(c,item,bar);
                } else {
                    drawLeadingLabel(c,item,child,chart);
                }
            }
        }
    }
}
