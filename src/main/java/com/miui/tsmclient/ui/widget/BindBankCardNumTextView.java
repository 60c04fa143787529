/*
 * Text view that draws a card number one character at a time with a fixed gap between characters,
 * and shrinks the text size until the spaced number fits the measured width. setText stores the
 * string and resets the size. onMeasure runs the shrink loop through adjustTextSize and
 * getContentWidth, and getContentWidth also fills the per-character widths. onDraw then places
 * each character using those widths and the scale, so it relies on a measure pass having run for
 * the current string.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public class BindBankCardNumTextView extends AppCompatTextView {
    private static final int LETTER_SPAN_DEFAULT = 7;
    private String mContent;
    private Paint.FontMetricsInt mFontMetricsInt;
    private float mInitTextSize;
    private int mLayoutWidth;
    private int mLetterSpan;
    private float[] mLetterWidths;
    private Paint mPaint;
    /**
     * Factor applied to the gaps. It stays 1 until a number has to shrink.
     */
    private float mScale;

    public BindBankCardNumTextView(Context context) {
        this(context, null);
    }

    public BindBankCardNumTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BindBankCardNumTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void adjustTextSize(String content, float scale) {
        // A scale outside 0.01 to 1 is treated as 1.
        if (scale < 0.01d || scale > 1.0f) {
            scale = 1.0f;
        }
        if (!TextUtils.isEmpty(content)) {
            float contentWidth = getContentWidth(this.mContent, scale);
            int layoutWidth = this.mLayoutWidth;
            // For example, a 400px-wide number in a 300px layout gives a factor of 0.75, so a 40px
            // text size drops to 30px. The call then repeats with the smaller size until the width
            // fits or the new size is not above zero. A layout width of 0 or less skips shrinking.
            if (contentWidth > ((float) layoutWidth) && layoutWidth > 0) {
                float shrinkFactor = ((float) layoutWidth) / contentWidth;
                float textSize = this.mPaint.getTextSize() * shrinkFactor;
                if (textSize > 0.0f) {
                    this.mPaint.setTextSize((float) ((int) textSize));
                    adjustTextSize(content, scale * shrinkFactor);
                }
                this.mScale = shrinkFactor;
            }
        }
    }

    private float getContentWidth(String content, float scale) {
        float width = 0.0f;
        if (TextUtils.isEmpty(content)) {
            return 0.0f;
        }
        int length = content.length();
        this.mLetterWidths = new float[length];
        this.mPaint.getTextWidths(content, this.mLetterWidths);
        for (float letterWidth : this.mLetterWidths) {
            width += letterWidth;
        }
        // The gaps scale with the scale. For example, 16 characters with span 7 at scale 1 add 105px.
        return width + ((float) ((length - 1) * this.mLetterSpan) * scale);
    }

    private void init() {
        Paint paint = getPaint();
        this.mPaint = paint;
        this.mLetterSpan = LETTER_SPAN_DEFAULT;
        // The initial size is kept so setText can undo earlier shrinking.
        this.mInitTextSize = paint.getTextSize();
        this.mScale = 1.0f;
        // Metrics are read once here and give the baseline used by onDraw and the height used by
        // onMeasure.
        this.mFontMetricsInt = this.mPaint.getFontMetricsInt();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(this.mContent)) {
            int paddingLeft = getPaddingLeft();
            for (int i = 0; i < this.mContent.length(); i++) {
                if (i > 0) {
                    // Each character after the first is shifted by the scaled gap and then by its
                    // own width. Positions are cut to whole pixels at each step.
                    paddingLeft = (int) (((float) paddingLeft) + (((float) this.mLetterSpan) * this.mScale));
                }
                // A baseline of minus the font top puts the tops of the glyphs at the view's top
                // edge.
                canvas.drawText(String.valueOf(this.mContent.charAt(i)), (float) paddingLeft, (float) (-this.mFontMetricsInt.top), this.mPaint);
                paddingLeft = (int) (((float) paddingLeft) + this.mLetterWidths[i]);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width available for the number inside the padding. The view takes the full spec width
        // and the font's height rather than the text's natural size.
        this.mLayoutWidth = (View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()) - getPaddingRight();
        if (TextUtils.isEmpty(this.mContent)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        adjustTextSize(this.mContent, this.mScale);
        setMeasuredDimension(this.mLayoutWidth + getPaddingRight() + getPaddingLeft(), this.mFontMetricsInt.bottom - this.mFontMetricsInt.top);
    }

    /**
     * A String argument selects this overload rather than TextView.setText(CharSequence). The
     * view's own text is left untouched, and only mContent is drawn.
     */
    public void setText(String content) {
        this.mContent = content;
        this.mPaint.setTextSize(this.mInitTextSize);
        requestLayout();
    }
}
