/*
 * Item decoration that paints the pace segment rows of a PaceSegmentAdapter on top of their plain
 * layouts. Divider rows get a bottom hairline. Each segment row gets a kilometre label in a
 * reserved left column, then a rounded background bar. A complete segment then gets a pace bar
 * scaled against AxisRange.max with a pace label inside it, and any other segment gets a line of
 * pace text. The three Paints are shared across all rows, so each draw helper saves the attributes
 * it changes and restores them afterwards. Both overrides cast the RecyclerView's adapter to
 * PaceSegmentAdapter, so the decoration needs that adapter.
 */
package com.xiaomi.wearable.data.sportmodel.detail.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaintUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.data.sportmodel.detail.model.AxisRange;
import com.xiaomi.wearable2.R;

public class SegmentDecoration extends RecyclerView.ItemDecoration {
    private Paint textPaint;
    private Paint linePaint;
    private Paint fillPaint;

    private void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.reset();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(ColorUtil.getColorSafe(R.color.swim_segment_chart));
    }

    /**
     * rectf is the pace bar's rectangle and left is the x where row text starts.
     */
    private void drawSegmentLabel(Context context, Canvas c, SegmentItem item, RectF rectf, float left) {
        RectF rect = new RectF();
        String text = item.getDescription();
        // The label's right edge sits 8dp inside the bar's right end, and its nominal left edge is
        // that point minus the text width.
        float originLeft = rectf.right - DensityUtils.dpToPx(8);
        float labelLeft = originLeft - textPaint.measureText(text);
        if (rect.width() < textPaint.measureText(text)) {
            labelLeft = left;
        }

        rect.set(labelLeft, rectf.top,
                originLeft, rectf.bottom);
        // The baseline is computed for the label's rectangle, which spans the bar's full height.
        float y = PaintUtils.centerBaseline(rect, textPaint);
        // Saves the shared paint's typeface, applies the bold theme attribute for this draw, and
        // restores it so later text keeps the default.
        Typeface t = textPaint.getTypeface();
        DensityUtils.applyTypeface(context,textPaint,R.attr.lantingBold);
        c.drawText(text, labelLeft, y, textPaint);
        textPaint.setTypeface(t);
    }

    private void drawDistanceText(Context context, Canvas c, SegmentItem item, View child) {
        int kil = item.kilometer;
        // kil is passed both as the plural quantity and as the format argument.
        String distanceDesc = context.getResources().getQuantityString(R.plurals.common_unit_kilometer_desc, kil, kil);
        RectF labelRect = new RectF();
        float labelLeft = child.getLeft() + child.getPaddingLeft();
        float labelRight = labelLeft + textPaint.measureText(distanceDesc);
        labelRect.set(labelLeft, child.getTop(), labelRight,
                child.getBottom());
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Vertically centres the text. For example, a centerY of 50 with fontMetrics.top −10 and
        // bottom 3 gives a baseline of 50 − (−7/2) = 53.5.
        float y = labelRect.centerY() - (fontMetrics.top + fontMetrics.bottom) / 2.0f;
        // Colour, size and typeface are saved because this label is drawn in 12sp grey, unlike the
        // paint's 10sp white default.
        int cc = textPaint.getColor();
        float sp = textPaint.getTextSize();
        Typeface t = textPaint.getTypeface();
        textPaint.setColor(ColorUtil.getColorSafe(R.color.black_60_transparent));
        textPaint.setTextSize(DensityUtils.spToPx(12));
        // Resources.getFont exists only from API 26, so older devices keep the saved typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Typeface typeface = context.getResources().getFont(R.font.mitype2018_80);
            textPaint.setTypeface(typeface);
        }
        c.drawText(distanceDesc, labelLeft, y, textPaint);
        textPaint.setColor(cc);
        textPaint.setTextSize(sp);
        textPaint.setTypeface(t);
    }

    /**
     * iconWith is the x coordinate where the text starts, not a width; the caller passes textLeft.
     */
    private void drawDescriptionText(Context context, Canvas c, SegmentItem item, View child, float iconWith) {
        String desc = String.format(context.getString(R.string.sport_segment_detail_desc),
                PaceFormatter.formatDurationFull(item.paceSeconds));
        RectF descRect = new RectF();
        float descLeft = iconWith;
        float descRight = descLeft + textPaint.measureText(desc);
        descRect.set(descLeft, child.getTop(), descRight, child.getBottom());
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float y = descRect.centerY() - (fontMetrics.top + fontMetrics.bottom) / 2.0f;
        // Size is left as is, so only colour and typeface need restoring.
        int color = textPaint.getColor();
        Typeface t = textPaint.getTypeface();
        textPaint.setColor(ColorUtil.getColorSafe(R.color.black_60_transparent));
        DensityUtils.applyTypeface(context,textPaint,R.attr.lantingBold);
        c.drawText(desc, iconWith, y, textPaint);
        textPaint.setColor(color);
        textPaint.setTypeface(t);
    }

    private void initLinePaint() {
        linePaint = new Paint();
        linePaint.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(0.5f);
        linePaint.setColor(ColorUtil.getColorSafe(R.color.black_15_transparent));
    }

    /**
     * Defaults (10sp, bold, white) are meant for the pace label drawn on the coloured bar; the
     * other helpers override and restore them.
     */
    private void initTextPaint() {
        textPaint = new Paint();
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.spToPx(10));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.WHITE);
    }

    public SegmentDecoration() {
        super();
        initLinePaint();
        initFillPaint();
        initTextPaint();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        PaceSegmentAdapter adapter = (PaceSegmentAdapter) parent.getAdapter();
        {
            int adapterPosition = parent.getChildAdapterPosition(view);
            int offset = 27;
            // Position 0 and the footer get 27dp above them and other rows 14dp; NO_POSITION (−1)
            // matches neither test, so it gets 14dp.
            if (adapter.isFooterPosition(adapterPosition) || adapterPosition == 0) {
                offset = 27;
            } else {
                offset = 14;
            }
            outRect.top = DensityUtils.dpToPx(offset);
        }
    }

    /**
     * Width in dp of the left column kept for the kilometre label; both bars start after it.
     */
    private static final float icon_width = 35;

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int children = parent.getChildCount();
        Context context = parent.getContext();
        PaceSegmentAdapter adapter = (PaceSegmentAdapter) parent.getAdapter();
        // Computed once per frame and shared by every row, so all bars use the same scale.
        AxisRange range = adapter.getAxisRange();
        for (int i = 0; i < children; i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            // Skips children without an adapter position, which getSegment would also reject.
            if (adapterPosition == -1) {
                continue;
            }
            SegmentItem item = adapter.getSegment(adapterPosition);
            if (item != null && item.type == SegmentItem.TYPE_DIVIDER) {
                Path bottomLine = new Path();
                // Drawn inside the row's padding along its bottom edge.
                bottomLine.moveTo(child.getLeft() + child.getPaddingLeft(), child.getBottom());
                bottomLine.lineTo(child.getRight() - child.getPaddingRight(), child.getBottom());
                c.drawPath(bottomLine, linePaint);
            } else if (item != null && item.type == SegmentItem.TYPE_SEGMENT) {
                float iconWidth = DensityUtils.dpToPx(icon_width);
                drawDistanceText(context, c, item, child);
                {
                    RectF chartRect = new RectF();
                    float chartTop = child.getTop();
                    float chartBottom = child.getBottom();
                    float chartLeft = child.getLeft() + child.getPaddingLeft() + iconWidth;
                    float chartRight = child.getRight() - child.getPaddingRight();
                    chartRect.set(chartLeft, chartTop, chartRight, chartBottom);
                    // fillPaint's colour is swapped for the background and then restored, so the
                    // pace bar below starts from the base colour.
                    int color = fillPaint.getColor();
                    fillPaint.setColor(ColorUtil.getColorSafe(R.color.swim_segment_chart_bg));
                    c.drawRoundRect(chartRect, DensityUtils.dpToPx(3), DensityUtils.dpToPx(3), fillPaint);
                    fillPaint.setColor(color);
                }
                {
                    float chartLeft = child.getLeft() + child.getPaddingLeft() + iconWidth;
                    float iconPadding = DensityUtils.dpToPx(3);
                    float textLeft = chartLeft + iconPadding;
                    // Incomplete segments (not TYPE_SEGMENT, or under 1 km) get text instead of a
                    // bar.
                    if (adapter.isCompleteSegment(adapterPosition) == false) {
                        drawDescriptionText(context, c, item, child, textLeft);
                    } else {
                        //chart
                        RectF chartRect = new RectF();
                        float chartTop = child.getTop();
                        float chartBottom = child.getBottom();
                        float chartLeftX = chartLeft;
                        float chartRight = child.getRight() - child.getPaddingRight();
                        float segWidthPX = (chartRight - chartLeftX);
                        // range.max is a float, so this is floating-point division: a pace of 300
                        // s against a max of 420 s over 700px gives a bar of about 500px.
                        float chartLen = item.paceSeconds / range.max * segWidthPX;
                        chartRight = chartLeftX + chartLen;
                        chartRect.set(chartLeftX, chartTop, chartRight, chartBottom);
                        //graph
                        int color = fillPaint.getColor();
                        // Segments at or below range.min, the fastest complete pace, get the fast
                        // colour; ties all match.
                        fillPaint.setColor(item.paceSeconds <= range.min ? ColorUtil.getColorSafe(R.color.run_segment_fast_chart) : ColorUtil.getColorSafe(R.color.run_segment_chart));
                        c.drawRoundRect(chartRect, DensityUtils.dpToPx(3), DensityUtils.dpToPx(3), fillPaint);
                        fillPaint.setColor(color);
                        drawSegmentLabel(context, c, item, chartRect, textLeft);
                    }
                }
            }
        }
    }
}
