/*
 * Draws its text itself instead of through TextView, painting it twice at the same spot: first as
 * an outline with strokePaint, then filled with fillPaint on top, both bold and in the same color.
 * The text size and stroke width come from this view's own XML attributes, not from the TextView's
 * text size. onMeasure records the width that onDraw uses to build a one-line row, and the text
 * baseline is centred in that row. super.onDraw is not called, so TextView's normal rendering
 * never appears.
 */
package com.xiaomi.wearable.data.sportmodel.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaintUtils;
import com.xiaomi.wearable2.R;

/**
 * 分享页面中描边加粗的文本。
 */
public class ShareBoldTextView extends AppCompatTextView {

    float textSize;
    int strokeWidth;
    int measuredWidth;
    int measuredHeight;

    private Paint strokePaint;
    private Paint fillPaint;

    /**
     * Used as the stroke width, in pixels, when the attribute at styleable index 1 is absent.
     */
    private final int defaultStroke = 8;

    public ShareBoldTextView(Context context) {
        this(context, null);
    }

    public ShareBoldTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareBoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShareBoldTextView, defStyleAttr, 0);
        strokeWidth = typedArray.getInt(1, defaultStroke);
        // getDimension returns pixels, with a 60sp default, and the same value goes to both
        // paints.
        textSize = typedArray.getDimension(0, DensityUtils.sp2px(60));
        typedArray.recycle();

        initStrokePaint();
        initFillPaint();
    }

    private void initStrokePaint() {
        strokePaint = new Paint();
        // The color is captured once at construction, so a later setTextColor does not reach
        // either paint.
        strokePaint.setColor(getCurrentTextColor());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setTextSize(textSize);
        strokePaint.setFakeBoldText(true);
        DensityUtils.applyTypeface(getContext(), strokePaint, R.attr.lantingBold);
        strokePaint.setAntiAlias(true);
    }

    private void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.setColor(getCurrentTextColor());
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setTextSize(textSize);
        fillPaint.setFakeBoldText(true);
        DensityUtils.applyTypeface(getContext(), fillPaint, R.attr.lantingBold);
        fillPaint.setAntiAlias(true);
    }

    public float measureTextWidth(String text) {
        return strokePaint.measureText(text);
    }

    public float getTextWidth() {
        return strokePaint.measureText(getText().toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn as a single line from x = 0 in a row one text-line high at the top,
        // with no wrapping. The fill is drawn after the outline so it covers the inner half of the
        // stroke.
        canvas.save();
        String text = getText().toString();
        float singleTextHeight = PaintUtils.getTextHeight(strokePaint);
        RectF rectF = new RectF();
        rectF.set(0, 0, measuredWidth, singleTextHeight);
        float baseY = PaintUtils.getBaselineY(rectF, strokePaint);
        canvas.drawText(text, 0, baseY, strokePaint);
        baseY = PaintUtils.getBaselineY(rectF, fillPaint);
        canvas.drawText(text, 0, baseY, fillPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are the sizes from the measure specs, not the final measured size, so under an
        // unspecified spec they can be 0.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
    }
}
