/*
 * getSize and draw each copy the incoming paint with only the size changed, so the span is as wide
 * as its text at that size and is drawn on a shifted baseline.
 */
package com.xiaomi.common.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 以指定字号绘制文字的 span
 */

public class TextSizeSpan extends ReplacementSpan {

    private float textSize;

    public TextSizeSpan(float textSize) { // 参数单位为像素Px
        this.textSize = textSize;
    }

    private TextPaint createTextPaint(Paint paint) {
        // 复制原始 paint，只修改字号
        final TextPaint newPaint = new TextPaint(paint);
        newPaint.setTextSize(textSize);
        return newPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float left, int top, int baselineY, int bottom, Paint paint) {
        final CharSequence sequence = text.subSequence(start, end);
        paint = createTextPaint(paint);

        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Traced with top 0, bottom 60, baseline 45, ascent -20, descent 5 and dpToPx(1f)
        // returning 3: offset is 90 + 5 - 20 - 60 - 3 = 12, so the text is drawn at y 33.
        int offset = baselineY + baselineY + metrics.descent + metrics.ascent - (bottom + top) - DensityUtils.dpToPx(1f);

        canvas.drawText(sequence.toString(), left, baselineY - offset, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt metrics) {
        final CharSequence sequence = text.subSequence(start, end);
        paint = createTextPaint(paint);
        // Returns only the truncated width and leaves metrics unchanged, so the line height comes
        // from the surrounding text.
        return (int) paint.measureText(sequence.toString());
    }

}
