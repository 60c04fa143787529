/*
 * Draws a VO2 max gauge: a 270-degree ring tinted for the current level, a gradient arc whose
 * length follows the value, and the value centred with a level label above it and a unit label
 * below it. Callers pass data through setValueAndLevel, which stores it and requests a redraw;
 * onDraw then works out the radius from the current width and calls drawProgress before drawValue.
 * The ring colours come from the level field, while the label text is picked from the value
 * itself, so the two can disagree if a caller passes an inconsistent pair. Each paint is built
 * once when the view is constructed and reused on every draw.
 */
package com.xiaomi.wearable.health.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaintUtils;
import com.xiaomi.wearable2.R;

public class VO2MaxLevelView extends View {

    public static final int MAX_LEVEL = 90;

    public static final int baseSize = DensityUtils.dp2px(60.0f);

    /**
     * Ring radius in pixels, recomputed in onDraw as a third of the view width; with a 300 px wide
     * view it is 100, and the 15dp stroke is centred on that circle.
     */
    private float radius;

    /**
     * Draws the full 270-degree background ring in the level's colour.
     */
    private Paint progressPaint;
    /**
     * Draws the value arc over the background ring, using a SweepGradient shader that is rebuilt
     * on each draw.
     */
    private Paint gradientPaint;

    private Paint levelTextPaint;
    private Paint valuePaint;
    private Paint unitPaint;

    /**
     * Held so that initPaints can load typefaces and getLevelText can read strings; every
     * constructor sets it before calling initPaints.
     */
    private Context context;
    /**
     * Treated as a percentage of the arc by drawProgress and compared with fixed thresholds by
     * getLevelText.
     */
    private int value;
    /**
     * Chooses the ring and gradient colours; values outside 0 to 4 get the same colours as 5.
     */
    private int level;

    public VO2MaxLevelView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public VO2MaxLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public VO2MaxLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * Converts a 0 to 100 value into part of totalDegree; for example, 40 with 270 gives 0.4 × 270
     * = 108 degrees. Values over 100 sweep past the end of the background ring.
     */
    private float toSweepAngle(int percent, float totalDegree) {
        return percent * 1.0f / 100 * totalDegree;
    }

    private void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DensityUtils.dp2px(15.0f));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setStrokeWidth(DensityUtils.dp2px(15.0f));
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);

        levelTextPaint = new Paint();
        levelTextPaint.setAntiAlias(true);
        levelTextPaint.setStyle(Paint.Style.FILL);
        levelTextPaint.setColor(Color.BLACK);
        levelTextPaint.setTextSize(DensityUtils.sp2px(16.0f));
        DensityUtils.applyTypeface(context, levelTextPaint, R.attr.lantingBold);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setTextSize(DensityUtils.sp2px(53.0f));
        // Resources.getFont exists only from API 26, so on older devices the value text keeps the
        // default typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Typeface typeface = context.getResources().getFont(R.font.mitype2018_90);
            valuePaint.setTypeface(typeface);
        }

        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setStyle(Paint.Style.FILL);
        unitPaint.setColor(Color.BLACK);
        unitPaint.setTextSize(DensityUtils.sp2px(14.0f));
        DensityUtils.applyTypeface(context, unitPaint, R.attr.lantingBold);
    }

    /**
     * Both arcs start at 135 degrees, measured clockwise from 3 o'clock, so a full 270-degree
     * sweep runs from lower left, over the top, to lower right. Below API 21 this method draws
     * nothing.
     */
    private void drawProgress(Canvas canvas, int value) {
        canvas.save();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getWidth() / 2 is integer division, so on an odd width the centre is rounded down by
            // half a pixel.
            RectF arc = new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius,
                    getWidth() / 2 + radius, getHeight() / 2 + radius);
            progressPaint.setColor(getLevelColor(level));
            canvas.drawArc(arc, 135, 270, false, progressPaint);
            float angle = toSweepAngle(value, 270.0f);

            // A SweepGradient spreads its colours clockwise around the centre starting from 3
            // o'clock. The colour at any point therefore depends on that point's angle from 3
            // o'clock, not on where the arc starts.
            SweepGradient sweepGradient = new SweepGradient(getWidth() / 2, getHeight() / 2,
                    getGradientColors(level), new float[]{0.0f, 1.0f});
            gradientPaint.setShader(sweepGradient);
            canvas.drawArc(arc, 135, angle, false, gradientPaint);
        }
        canvas.restore();
    }

    /**
     * Lays out three text lines around the centre. The value line sits inside a box centred 10dp
     * below the view centre. The level label's box ends 5dp above the top of that box, and the
     * unit box starts right at its bottom. Each baseline is found from its box by
     * PaintUtils.getBaselineY.
     */
    private void drawValue(Canvas canvas, int value) {
        String valueText = Integer.toString(value);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2 + DensityUtils.dp2px(10.0f);
        float valueY;

        float textHeight = PaintUtils.getTextHeight(valuePaint);
        float textWidth = valuePaint.measureText(valueText);
        RectF rectF = new RectF(centerX - textWidth / 2, centerY - textHeight / 2,
                centerX + textWidth / 2, centerY + textHeight / 2);
        valueY = PaintUtils.getBaselineY(rectF, valuePaint);
        canvas.drawText(valueText, centerX - textWidth / 2, valueY, valuePaint);


        // The label is chosen from the value, not from the level field.
        String levelText = getLevelText(value);
        float levelTextHeight = PaintUtils.getTextHeight(levelTextPaint);
        float textWidthLevel = levelTextPaint.measureText(levelText);
        RectF rectFLevel = new RectF(centerX - textWidthLevel / 2,
                rectF.top - levelTextHeight - DensityUtils.dp2px(5.0f),
                centerX + textWidthLevel / 2,
                rectF.top - DensityUtils.dp2px(5.0f));
        valueY = PaintUtils.getBaselineY(rectFLevel, levelTextPaint);
        canvas.drawText(levelText, centerX - textWidthLevel / 2, valueY, levelTextPaint);


        String unitText = "ML/KG/MIN";
        float unitTextHeight = PaintUtils.getTextHeight(unitPaint);
        float unitTextWidth = unitPaint.measureText(unitText);
        RectF rectFUnint = new RectF(centerX - unitTextWidth / 2, rectF.bottom,
                centerX + unitTextWidth / 2, rectF.bottom + unitTextHeight);
        valueY = PaintUtils.getBaselineY(rectFUnint, unitPaint);
        canvas.drawText(unitText, centerX - unitTextWidth / 2, valueY, unitPaint);
    }

    /**
     * Sorts the value into bands with upper bounds of 16, 33, 49, 65, 82 and 100. Higher values
     * get lower-numbered labels: 40 falls in the ≤49 band and gets common_level_3, and 90 gets
     * common_level_0. A negative value gets common_level_5, and anything over 100 gets an empty
     * label.
     */
    private String getLevelText(int value) {
        if (value <= 16) {
            return context.getString(R.string.common_level_5);
        } else if (value <= 33) {
            return context.getString(R.string.common_level_4);
        } else if (value <= 49) {
            return context.getString(R.string.common_level_3);
        } else if (value <= 65) {
            return context.getString(R.string.common_level_2);
        } else if (value <= 82) {
            return context.getString(R.string.common_level_1);
        } else if (value <= 100) {
            return context.getString(R.string.common_level_0);
        }
        return "";
    }

    /**
     * Returns the solid colour for the background ring. Level 5 falls through to default, so any
     * unknown level uses the excessive colour.
     */
    public int getLevelColor(int level) {
        switch (level) {
            case 0:
                //light
                return getResources().getColor(R.color.vo2max_level_light_30);
            case 1:
                //recovery
                return getResources().getColor(R.color.vo2max_level_recovery_30);
            case 2:
                //keep
                return getResources().getColor(R.color.vo2max_level_keep_30);
            case 3:
                //improved
                return getResources().getColor(R.color.vo2max_level_improved_30);
            case 4:
                //increase
                return getResources().getColor(R.color.vo2max_level_increase_30);
            case 5:
                //excessive
            default:
                return getResources().getColor(R.color.vo2max_level_excessive_30);
        }
    }

    /**
     * Stores both numbers and calls invalidate, which schedules onDraw, so the view repaints after
     * each update.
     */
    public void setValueAndLevel(int value, int level) {
        this.value = value;
        this.level = level;
        invalidate();
    }

    /**
     * Returns a begin and end colour pair for the gradient arc; these line up with positions 0 and
     * 1 in drawProgress. Unknown levels fall through to the excessive pair, as in getLevelColor.
     */
    public int[] getGradientColors(int level) {
        switch (level) {
            case 0:
                //light
                return new int[]{getResources().getColor(R.color.vo2max_level_light_begin),
                        getResources().getColor(R.color.vo2max_level_light_end)};
            case 1:
                //recovery
                return new int[]{getResources().getColor(R.color.vo2max_level_recovery_begin),
                        getResources().getColor(R.color.vo2max_level_recovery_end)};
            case 2:
                //keep
                return new int[]{getResources().getColor(R.color.vo2max_level_keep_begin),
                        getResources().getColor(R.color.vo2max_level_keep_end)};
            case 3:
                //improved
                return new int[]{getResources().getColor(R.color.vo2max_level_improved_begin),
                        getResources().getColor(R.color.vo2max_level_improved_end)};
            case 4:
                //increase
                return new int[]{getResources().getColor(R.color.vo2max_level_increase_begin),
                        getResources().getColor(R.color.vo2max_level_increase_end)};
            case 5:
                //excessive
            default:
                return new int[]{getResources().getColor(R.color.vo2max_level_excessive_begin),
                        getResources().getColor(R.color.vo2max_level_excessive_end)};
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius has to be set before drawProgress builds its arc bounds. Integer division
        // truncates it, so a width of 301 also gives a radius of 100.
        radius = getWidth() / 3;
        drawProgress(canvas, value);
        drawValue(canvas, value);
    }
}
