/*
 * Draws a labelled distribution bar made of a row of colored segments sized by each model's
 * exactPercent. A label is centred under each segment, and for every segment after the first a
 * count is printed above the point where it begins. onDraw walks the list from setModelList left
 * to right, carrying the previous right edge forward. Markers decide both the 1dp gaps and which
 * outer corners buildRoundedPath rounds. Three paints are created once in the constructor, and
 * their colors are changed per segment while drawing.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaintUtils;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable2.R;

import java.util.List;

import modules.lib.core.data.view.model.DistributeCountModel;
import modules.lib.core.data.view.model.DistributeModel;

public class DataDistributeView2 extends View {
    private Context context;

    List<DistributeCountModel> models;
    private Paint barPaint;
    private Paint labelPaint;
    private Paint countPaint;

    public DataDistributeView2(Context context) {
        this(context, null);
        this.context = context;
    }

    public DataDistributeView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public DataDistributeView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // context has to be set before initPaints, which uses it for the typeface and font
        // lookups.
        this.context = context;
        initPaints();
    }

    /**
     * Corner radii are given as x/y pairs in the order top-left, top-right, bottom-right,
     * bottom-left. Marker 3 rounds all four corners, marker 1 the two left corners, marker 2 the
     * two right corners, and any other marker none.
     */
    private Path buildRoundedPath(RectF rect, DistributeModel model, float radius) {
        Path bgPath = new Path();
        if (model.marker == 3) {
            bgPath.addRoundRect(rect, new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, Path.Direction.CCW);
        } else if (model.marker == 1) {
            bgPath.addRoundRect(rect, new float[]{radius, radius, 0f, 0f, 0f, 0f, radius, radius}, Path.Direction.CCW);
        } else if (model.marker == 2) {
            bgPath.addRoundRect(rect, new float[]{0f, 0f, radius, radius, radius, radius, 0f, 0f}, Path.Direction.CCW);
        }else{
            bgPath.addRoundRect(rect, new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f}, Path.Direction.CCW);
        }
        return bgPath;
    }

    private void initPaints() {
        barPaint = new Paint();
        barPaint.reset();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(Color.BLACK);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(ColorUtil.getColor(R.color.black_50_transparent));
        labelPaint.setTextSize(DensityUtils.sp2px(10));
        DensityUtils.applyTypeface(context, labelPaint, R.attr.lantingBold);
        // On API 26 and later, this font resource replaces the typeface applied just above, since
        // Resources.getFont exists only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Typeface typeface = context.getResources().getFont(R.font.mitype2018_80);
            labelPaint.setTypeface(typeface);
        }

        countPaint = new Paint();
        countPaint.setAntiAlias(true);
        countPaint.setStyle(Paint.Style.FILL);
        countPaint.setColor(ColorUtil.getColor(R.color.black_50_transparent));
        countPaint.setTextSize(DensityUtils.sp2px(10));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (models == null || models.isEmpty()) {
            return;
        }
        final float width = getWidth();
        final int size = models.size();
        final float titleHeight = DensityUtils.dp2px(20);
        final float labelMarginTop = DensityUtils.dp2px(10);
        final float labelHeight = DensityUtils.dp2px(15);
        final float countHeight = DensityUtils.dp2px(18);

        float preRight = 0;
        for (int index = 0; index < size; index++) {
            canvas.save();
            DistributeCountModel model = models.get(index);
            // exactPercent sets the width, while getPercent is only checked to decide whether the
            // gap rule applies.
            float lastRight = preRight + model.exactPercent / 100.0F * width;

            RectF banRect = new RectF();

            // The left gap is made by moving preRight itself, so the label and count below also
            // use the shifted edge. Example with width 300 px and 1dp = 3 px: exactPercent 40 then
            // 60 with markers 1 and 2 gives rects 0–117 and 120–297.
            if (model.getPercent() > 0) {
                if (model.marker == 1) {//左侧
                    lastRight -= DensityUtils.dp2px(1);
                } else if (model.marker == 2) {//右侧
                    preRight += DensityUtils.dp2px(1);
                } else if (model.marker == 0) {//中间
                    lastRight -= DensityUtils.dp2px(1);
                    preRight += DensityUtils.dp2px(1);
                }
            }

            // The bar fills the band from 20dp to 40dp, which leaves the top 20dp for the counts.
            banRect.set(preRight, titleHeight, lastRight, titleHeight+titleHeight);
            barPaint.setColor(model.getColor());
            Path bgPath = buildRoundedPath(banRect, model, DensityUtils.dp2px(22));
            canvas.drawPath(bgPath, barPaint);

            RectF labelRect = new RectF();
            labelRect.set(preRight, titleHeight+titleHeight+labelMarginTop, lastRight, titleHeight+titleHeight+labelMarginTop+labelHeight);
            float labelFontDy = PaintUtils.getBaselineY(labelRect, labelPaint);
            String title = model.getLabel(context);
            float labeltWidth = labelPaint.measureText(title);
            // The label is centred within the segment's untrimmed share of the width, measured
            // from the shifted left edge. The text baseline comes from PaintUtils for the label
            // band 50dp–65dp.
            canvas.drawText(title, (model.exactPercent / 100.0F * width - labeltWidth) / 2 + preRight, labelFontDy, labelPaint);

            // Counts mark the boundaries between segments. Each count is centred horizontally on
            // this segment's left edge, inside the top 18dp band, and index 0 gets none.
            if(index != 0) {
                RectF countRect = new RectF();
                String count = String.valueOf(model.count);
                float countWidth = countPaint.measureText(count);
                float countDx = preRight - countWidth / 2;
                countRect.set(countDx, 0, preRight + countWidth / 2, countHeight);
                float countFontDy = PaintUtils.getBaselineY(countRect, countPaint);
                // countPaint is recolored before each use, so every count takes its own segment's
                // color.
                countPaint.setColor(model.getColor());
                canvas.drawText(count, countDx, countFontDy, countPaint);
            }
            canvas.restore();
            // lastRight includes this segment's 1dp trim, so the next segment starts from the
            // trimmed edge.
            preRight = lastRight;
        }
    }

    public void setModelList(List<DistributeCountModel> list) {
        this.models = list;
        invalidate();
    }
}
