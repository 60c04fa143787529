/*
 * Draws a span's text with its own text size and color in place of the surrounding style.
 * Measuring and drawing both use a copy of the line's paint with those two values overridden, so
 * the width reported to the layout matches the width that is drawn.
 */
package com.xiaomi.common.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class TextSizeColorSpan extends ReplacementSpan {

    private float textSize;
    private int textColor;

    public TextSizeColorSpan(float textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    /**
     * Copies the framework's paint so the override never changes the paint used for the rest of
     * the line.
     */
    private TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence charSequence = text.subSequence(start, end);
        Paint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        canvas.drawText(charSequence.toString(), x, y - ((y + fm.descent + y + fm.ascent - bottom - top)), textPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence charSequence = text.subSequence(start, end);
        Paint textPaint = createTextPaint(paint);
        return (int) textPaint.measureText(charSequence.toString());
    }

}
